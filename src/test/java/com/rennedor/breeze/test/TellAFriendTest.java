/*
 * Drives the tell-a-friend page only through emulated keys and commands: keys 9 and 2 then select
 * open it, the right soft key sends, and each answer appears as the text of the messageBox
 * element. fill moves the focus to a field, edits it in the phone's text box and checks both the
 * stored value and that more dark pixels appear on screen. The first test walks through an empty
 * send, a malformed friend number, leaving and re-entering the page, and a send with no server,
 * then a send that succeeds once a RecommendService child process listens on the port named by
 * CM-Recommend-URL. The second test checks that a non-ASCII name reaches that server
 * percent-encoded as UTF-8.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.StyledElement;
import unnamed.InputElement;

/** The tell-a-friend page (puzzle, 9, 2, "Tell A Friend"): its fields, Send and Back, by keys. */
public class TellAFriendTest {
    /** Moves the focus down to the field, opens its text box with select, types the text and presses OK. */
    static void fill(String id, String text) throws Exception {
        StyledElement field = Game.element(id);
        // At most six DOWN presses; if the field never gains focus, the assertions below fail
        // instead of looping forever.
        for (int i = 0; i < 6 && !field.isFocused(); i++) Emulator.press(Emulator.DOWN);
        // Taken before editing, so that the last check can require more than 10 extra dark pixels
        // once the text is shown.
        int dark = dark();
        Emulator.press(Emulator.SELECT);
        TextBox box = (TextBox) Emulator.current();
        // Every field except yourName is a phone number, expected with the PHONENUMBER constraint
        // and 20 characters; the name takes ANY and up to 128.
        boolean phone = !id.equals("yourName");
        assertEquals(id, phone ? TextField.PHONENUMBER : TextField.ANY, box.getConstraints());
        assertEquals(id, phone ? 20 : 128, box.getMaxSize());
        Emulator.type(text);
        Emulator.command("OK");
        assertEquals(text, ((InputElement) field).getValue());
        assertTrue(id + ": the field shows the text (black)", dark() > dark + 10);
    }

    /** The number of dark pixels on the screen (text is drawn with anti-aliasing). */
    static int dark() throws InterruptedException {
        int n = 0;
        // A pixel counts when the top bit of red, green and blue is clear, so every channel is
        // below 128: 0x404040 counts, 0x804040 does not.
        for (int rgb : Emulator.screen()) n += (rgb & 0x808080) == 0 ? 1 : 0;
        return n;
    }

    static void fillAll(String name, String phone, String friendPhone) throws Exception {
        fill("yourName", name);
        fill("phoneNumber", phone);
        fill("friendPhoneNumber", friendPhone);
    }

    static String message() {
        return Game.text(Game.element("messageBox"));
    }

    @Test
    public void sendChecksTheFieldsThenSendsAndShowsTheAnswer() throws Exception {
        Game.start("CM-Recommend-URL: http://127.0.0.1:18481/recommend?");
        Emulator.keys("92");
        Emulator.press(Emulator.SELECT);
        assertEquals("tellAFriend.html", Game.page().getName());
        assertEquals("Tell a friend", Game.page().getTitle());
        String keys = Game.softKeys();
        assertTrue(keys, keys.startsWith("Back\n") && keys.endsWith("\nSend"));
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals("You need to fill in all the fields before sending the request.", message());
        fillAll("bo", "5551234", "12*3");
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals("Your friend's phone number is not properly formated, please try again.", message());

        // The left soft key (Back) leads to exitpage.html, and SELECT there brings the
        // tell-a-friend page back.
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals("exitpage.html", Game.page().getName());
        Emulator.press(Emulator.SELECT);
        fillAll("bo", "5551234", "5550000");
        Emulator.press(Emulator.SOFT_RIGHT);
        // Nothing listens on port 18481 yet, so the message stays at the waiting text.
        assertEquals("no service yet: the request fails", "Sending the request, please wait...", message());
        // The port matches CM-Recommend-URL; Stub.start returns once the server prints that it
        // listens, and close ends the process.
        try (Stub stub = Stub.start("RecommendService", "18481")) {
            Emulator.press(Emulator.SOFT_RIGHT);
            assertTrue(message(), Emulator.waitFor(() -> message().equals("Recommendation sent to 5550000 from bo."), Emulator.timeout));
            assertTrue(stub.log.toString(), stub.log.toString().contains("name=bo&from=5551234&to=5550000&message="));
        }
    }

    @Test
    public void aNameOutsideAsciiGoesInUtf8() throws Exception {
        try (Stub stub = Stub.start("RecommendService", "18482")) {
            Game.start("CM-Recommend-URL: http://127.0.0.1:18482/recommend?");
            Emulator.keys("92");
            Emulator.press(Emulator.SELECT);
            // the phone's input method gives the name box an accented and a Greek letter
            for (int i = 0; i < 6 && !Game.element("yourName").isFocused(); i++) Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.SELECT);
            ((TextBox) Emulator.current()).setString("Zo\u00eb \u03a8");
            Emulator.command("OK");
            fill("phoneNumber", "5551234");
            fill("friendPhoneNumber", "5550000");
            Emulator.press(Emulator.SOFT_RIGHT);
            assertTrue(message(), Emulator.waitFor(() -> message().startsWith("Recommendation sent to 5550000 from "), Emulator.timeout));
            // UTF-8 bytes percent-encoded: ë (U+00EB) becomes %C3%AB, Ψ (U+03A8) becomes %CE%A8,
            // and the space becomes +.
            assertTrue(stub.log.toString(), stub.log.toString().contains("name=Zo%C3%AB+%CE%A8&from=5551234&"));
        }
    }
}
