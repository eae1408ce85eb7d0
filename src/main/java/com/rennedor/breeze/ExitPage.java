/*
 * Builds the exit-confirmation screen of a tile puzzle as an in-memory page: a sheet of fifteen
 * selector rules, a title, and an element tree under the inherited body holding a banner image,
 * two line breaks and a menu with a prompt and three buttons. buildContext does all of this, but
 * first compares the clock with a fixed timestamp; past it, the body gets a plain notice and the
 * method returns null. Otherwise it returns an ExitPageScriptContext bound to this page.
 * setContext only hands the given context a null script. All state lives in the inherited Page
 * fields body and styleSheets; this class adds none.
 */
package com.rennedor.breeze;

import unnamed.ContainerNode;
import unnamed.CssColor;
import unnamed.CssStyle;
import unnamed.ImageElement;
import unnamed.BreakElement;
import unnamed.ParagraphElement;
import unnamed.Page;
import unnamed.ScriptContext;
import unnamed.ExitPageScriptContext;
import unnamed.SelectorRule;
import unnamed.StyledElement;
import unnamed.InputElement;
import unnamed.TextNode;

/**
 * Adds no fields of its own and builds its content only when buildContext runs, working through
 * the inherited body and styleSheets.
 */
public final class ExitPage extends Page 
{
    /**
     * Only names the page, so a new instance has no style sheet, title or children until
     * buildContext is called.
     */
    public ExitPage()
    {
        setName("exitpage.html");
    }

    
        /**
         * Builds the style sheet and element tree for the exit page and returns its script
         * environment as the script context. It returns null once the beta has expired.
         */
        public final ScriptContext buildContext()
        {
                // The clock is read once, and the test is strictly greater than, so a call at
                // exactly the timestamp still builds the full page.
                long now = System.currentTimeMillis();
                // The beta build stops working after a fixed point in time.
                if(now > 1219676813788L)
                {
                        // Expired path: the body style is cleared and the notice is appended, but
                        // styleSheets, the title and the onload handler are never set, and the
                        // caller gets null instead of a context.
                        body.setStyle((CssStyle) null);
                        TextNode expiredText = new TextNode("This beta application has expired.", null);
                        body.addChild(expiredText);
                    return null;
                } else
                {
                    // The array has exactly fifteen slots and indices 0 to 14 are each filled
                    // once. The last argument of each outer SelectorRule counts down from 15 at
                    // rules[0] to 1 at rules[14], so rules[i] gets 15 - i. A new entry needs a
                    // larger array and its own number in that sequence.
                    CssStyle rules[] = new CssStyle[15];
                    // The sixth SelectorRule argument nests a further selector, here giving td,
                    // then tr, then table from the inside out. The nested selectors pass 0 as
                    // their last argument, and only the outermost one carries the countdown
                    // number.
                    CssStyle t9CellRule;
                    (t9CellRule = new CssStyle()).setOwner(new SelectorRule(null, "t9", "td", false, null, new SelectorRule(null, null, "tr", false, null, new SelectorRule(null, null, "table", false, null, null, 0), 0), 15));
                    t9CellRule.setValueWithPriority((short)16384, 22, new CssColor(0));
                    t9CellRule.setValueWithPriority((short)16384, 23, "blank.jpg");
                    rules[0] = t9CellRule;
                    // td inside a table with class puzzle. This rule and the t9 rule are the only
                    // ones that set property 23, each to an image file name.
                    CssStyle puzzleCellRule;
                    (puzzleCellRule = new CssStyle()).setOwner(new SelectorRule(null, null, "td", false, null, new SelectorRule(null, "puzzle", "table", false, null, null, 0), 14));
                    puzzleCellRule.setValueWithPriority((short)16384, 23, "puzzle.jpg");
                    rules[1] = puzzleCellRule;
                    // Matches input elements of class menubtn. All three buttons below take that
                    // class and also repeat these same property ids and values in their inline
                    // styles at priority 211, so a look change has to be made in four places.
                    CssStyle menuButtonRule;
                    (menuButtonRule = new CssStyle()).setOwner(new SelectorRule(null, "menubtn", "input", false, null, null, 13));
                    menuButtonRule.setLengthWithPriority((short)16384, 65574, 0, 1);
                    menuButtonRule.setValueWithPriority((short)16384, 196610, "small");
                    menuButtonRule.setValueWithPriority((short)16384, 30, new CssColor(13158));
                    menuButtonRule.setValueWithPriority((short)16384, 33, new CssColor(26265));
                    menuButtonRule.setValueWithPriority((short)16384, 34, "solid");
                    menuButtonRule.setValueWithPriority((short)16384, 196613, "bold");
                    menuButtonRule.setLengthWithPriority((short)16384, 65599, 0, 2);
                    menuButtonRule.setLengthWithPriority((short)16384, 65565, 0, 1);
                    menuButtonRule.setValueWithPriority((short)16384, 28, "solid");
                    menuButtonRule.setValueWithPriority((short)16384, 36, new CssColor(13158));
                    menuButtonRule.setLengthWithPriority((short)16384, 65568, 0, 1);
                    menuButtonRule.setValueWithPriority((short)16384, 22, new CssColor(3394815));
                    menuButtonRule.setValueWithPriority((short)16384, 31, "solid");
                    menuButtonRule.setLengthWithPriority((short)16384, 65592, 14, 15);
                    menuButtonRule.setLengthWithPriority((short)16384, 65602, 0, 2);
                    menuButtonRule.setValueWithPriority((short)16384, 37, "solid");
                    menuButtonRule.setLengthWithPriority((short)16384, 65583, 10, 70);
                    menuButtonRule.setValueWithPriority((short)16384, 27, new CssColor(26265));
                    menuButtonRule.setLengthWithPriority((short)16384, 65571, 0, 1);
                    menuButtonRule.setValueWithPriority((short)16384, 196609, "times");
                    rules[2] = menuButtonRule;
                    // The t1 class selector sets no properties. The t2 to tComplete rules set only
                    // lengths 24 and 25, and with t1 the nine classes cover every offset pair
                    // described next.
                    CssStyle t1Rule;
                    (t1Rule = new CssStyle()).setOwner(new SelectorRule(null, "t1", null, false, null, null, 12));
                    rules[3] = t1Rule;
                    CssStyle t2Rule;
                    (t2Rule = new CssStyle()).setOwner(new SelectorRule(null, "t2", null, false, null, null, 11));
                    // As Java ints, 0xffffffca is -54, 0xffffff94 is -108, 0xffffffd8 is -40 and
                    // 0xffffffb0 is -80. Property 24 therefore takes 0, -54 or -108 and property
                    // 25 takes 0, -40 or -80. Example: t5 gets (25: -40, 24: -54). The eight rules
                    // cover the eight pairs other than (0, 0), which is the pair t1 leaves unset.
                    // The steps 40 and 54 equal the lengths tableCellRule sets at 65578 and 65583.
                    t2Rule.setLengthWithPriority((short)16384, 25, 0, 0);
                    t2Rule.setLengthWithPriority((short)16384, 24, 0, 0xffffffca);
                    rules[4] = t2Rule;
                    CssStyle t3Rule;
                    (t3Rule = new CssStyle()).setOwner(new SelectorRule(null, "t3", null, false, null, null, 10));
                    t3Rule.setLengthWithPriority((short)16384, 25, 0, 0);
                    t3Rule.setLengthWithPriority((short)16384, 24, 0, 0xffffff94);
                    rules[5] = t3Rule;
                    CssStyle t4Rule;
                    (t4Rule = new CssStyle()).setOwner(new SelectorRule(null, "t4", null, false, null, null, 9));
                    t4Rule.setLengthWithPriority((short)16384, 25, 0, 0xffffffd8);
                    t4Rule.setLengthWithPriority((short)16384, 24, 0, 0);
                    rules[6] = t4Rule;
                    CssStyle t5Rule;
                    (t5Rule = new CssStyle()).setOwner(new SelectorRule(null, "t5", null, false, null, null, 8));
                    t5Rule.setLengthWithPriority((short)16384, 25, 0, 0xffffffd8);
                    t5Rule.setLengthWithPriority((short)16384, 24, 0, 0xffffffca);
                    rules[7] = t5Rule;
                    CssStyle t6Rule;
                    (t6Rule = new CssStyle()).setOwner(new SelectorRule(null, "t6", null, false, null, null, 7));
                    t6Rule.setLengthWithPriority((short)16384, 25, 0, 0xffffffd8);
                    t6Rule.setLengthWithPriority((short)16384, 24, 0, 0xffffff94);
                    rules[8] = t6Rule;
                    CssStyle t7Rule;
                    (t7Rule = new CssStyle()).setOwner(new SelectorRule(null, "t7", null, false, null, null, 6));
                    t7Rule.setLengthWithPriority((short)16384, 25, 0, 0xffffffb0);
                    t7Rule.setLengthWithPriority((short)16384, 24, 0, 0);
                    rules[9] = t7Rule;
                    CssStyle t8Rule;
                    (t8Rule = new CssStyle()).setOwner(new SelectorRule(null, "t8", null, false, null, null, 5));
                    t8Rule.setLengthWithPriority((short)16384, 25, 0, 0xffffffb0);
                    t8Rule.setLengthWithPriority((short)16384, 24, 0, 0xffffffca);
                    rules[10] = t8Rule;
                    CssStyle completeRule;
                    (completeRule = new CssStyle()).setOwner(new SelectorRule(null, "tComplete", null, false, null, null, 4));
                    completeRule.setLengthWithPriority((short)16384, 25, 0, 0xffffffb0);
                    completeRule.setLengthWithPriority((short)16384, 24, 0, 0xffffff94);
                    rules[11] = completeRule;
                    // Matches any td under a table, with lengths 40 and 54. The more specific
                    // puzzle and t9 rules above match the same cells and add their own properties
                    // on top.
                    CssStyle tableCellRule;
                    (tableCellRule = new CssStyle()).setOwner(new SelectorRule(null, null, "td", false, null, new SelectorRule(null, null, "table", false, null, null, 0), 3));
                    tableCellRule.setLengthWithPriority((short)16384, 65578, 0, 40);
                    tableCellRule.setLengthWithPriority((short)16384, 65583, 0, 54);
                    rules[12] = tableCellRule;
                    // Sets the same five properties, with the same values, that bodyStyle later
                    // sets inline on the body at priority 33 instead of 16384.
                    CssStyle bodyRule;
                    (bodyRule = new CssStyle()).setOwner(new SelectorRule(null, null, "body", false, null, null, 2));
                    bodyRule.setLengthWithPriority((short)16384, 65593, 0, 0);
                    bodyRule.setLengthWithPriority((short)16384, 65591, 0, 0);
                    bodyRule.setValueWithPriority((short)16384, 22, new CssColor(32960));
                    bodyRule.setLengthWithPriority((short)16384, 65592, 0, 0);
                    bodyRule.setLengthWithPriority((short)16384, 65594, 0, 0);
                    bodyRule.setValueWithPriority((short)16384, 131087, new CssColor(0xffffff));
                    rules[13] = bodyRule;
                    // Uses the same twelve property ids that menuButtonRule sets for its
                    // border-like group, but puts CssColor(0) in every color slot and 1 in every
                    // length slot.
                    CssStyle tableRule;
                    (tableRule = new CssStyle()).setOwner(new SelectorRule(null, null, "table", false, null, null, 1));
                    tableRule.setLengthWithPriority((short)16384, 65574, 0, 1);
                    tableRule.setValueWithPriority((short)16384, 30, new CssColor(0));
                    tableRule.setValueWithPriority((short)16384, 31, "solid");
                    tableRule.setValueWithPriority((short)16384, 33, new CssColor(0));
                    tableRule.setValueWithPriority((short)16384, 34, "solid");
                    tableRule.setValueWithPriority((short)16384, 37, "solid");
                    tableRule.setValueWithPriority((short)16384, 28, "solid");
                    tableRule.setLengthWithPriority((short)16384, 65565, 0, 1);
                    tableRule.setValueWithPriority((short)16384, 36, new CssColor(0));
                    tableRule.setValueWithPriority((short)16384, 27, new CssColor(0));
                    tableRule.setLengthWithPriority((short)16384, 65568, 0, 1);
                    tableRule.setLengthWithPriority((short)16384, 65571, 0, 1);
                    rules[14] = tableRule;
                    // Stores the finished sheet in the page's styleSheets field, replacing whatever
                    // array was there.
                    styleSheets = rules;
                    // Created after the sheet is assigned and before any element exists. It
                    // receives this page and is returned only after the whole tree below is
                    // attached.
                    ExitPageScriptContext environment = new ExitPageScriptContext(this);
                    // The title is set only on this path; an expired page keeps whatever title it
                    // had.
                    setTitle("Tile Puzzle");
                    CssStyle bodyStyle;
                    (bodyStyle = new CssStyle()).setLengthWithPriority((short)33, 65591, 0, 0);
                    bodyStyle.setLengthWithPriority((short)33, 65593, 0, 0);
                    bodyStyle.setValueWithPriority((short)33, 22, new CssColor(32960));
                    bodyStyle.setLengthWithPriority((short)33, 65592, 0, 0);
                    bodyStyle.setLengthWithPriority((short)33, 65594, 0, 0);
                    bodyStyle.setValueWithPriority((short)33, 131087, new CssColor(0xffffff));
                    body.setStyle(bodyStyle);
                    // The code below attaches twelve nodes under the body (four direct children,
                    // four menu children and four leaves), so the 13 passed here is one more than
                    // that.
                    body.setNodeCount(13);
                    // Four matches the body's direct children added below: the banner, two breaks
                    // and the menu.
                    body.setInitialCapacity(4);
                    // The handler is attached only by its string name, and nothing here checks
                    // that a function of that name exists.
                    body.setHandlerName("onload", "body_onload");
                    CssStyle bannerStyle;
                    (bannerStyle = new CssStyle()).setLengthWithPriority((short)16384, 65583, 10, 100);
                    bannerStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    StyledElement banner;
                    (banner = new ImageElement("redBg.png", bannerStyle)).setElementId("topBanner");
                    body.addChild(banner);
                    // Each node gets addDirtyFlags((short)0) immediately after it is attached, and
                    // the same pairing repeats for every node below.
                    banner.addDirtyFlags((short)0);
                    CssStyle firstBreakStyle;
                    (firstBreakStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    StyledElement firstBreak = new BreakElement(firstBreakStyle);
                    body.addChild(firstBreak);
                    firstBreak.addDirtyFlags((short)0);
                    CssStyle secondBreakStyle;
                    (secondBreakStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    StyledElement secondBreak = new BreakElement(secondBreakStyle);
                    body.addChild(secondBreak);
                    secondBreak.addDirtyFlags((short)0);
                    CssStyle menuStyle;
                    (menuStyle = new CssStyle()).setLengthWithPriority((short)16384, 65592, 0, 5);
                    menuStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    ContainerNode menu;
                    (menu = new ContainerNode(menuStyle)).setInitialCapacity(4);
                    body.addChild(menu);
                    menu.addDirtyFlags((short)0);
                    CssStyle promptStyle;
                    (promptStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    ContainerNode prompt = new ParagraphElement(false, promptStyle);
                    menu.addChild(prompt);
                    prompt.addDirtyFlags((short)0);
                    // Like the expiry notice, the text node gets a null style, unlike every other
                    // node here.
                    TextNode promptText = new TextNode("Tell a friend about this game before quitting?", null);
                    prompt.addChild(promptText);
                    promptText.addDirtyFlags((short)0);
                    CssStyle tellFriendCellStyle;
                    (tellFriendCellStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    ContainerNode tellFriendCell;
                    (tellFriendCell = new ContainerNode(tellFriendCellStyle)).setInitialCapacity(1);
                    menu.addChild(tellFriendCell);
                    tellFriendCell.addDirtyFlags((short)0);
                    CssStyle tellFriendButtonStyle;
                    (tellFriendButtonStyle = new CssStyle()).setLengthWithPriority((short)211, 65574, 0, 1);
                    tellFriendButtonStyle.setValueWithPriority((short)211, 196610, "small");
                    tellFriendButtonStyle.setValueWithPriority((short)211, 30, new CssColor(13158));
                    tellFriendButtonStyle.setValueWithPriority((short)211, 33, new CssColor(26265));
                    tellFriendButtonStyle.setValueWithPriority((short)211, 34, "solid");
                    tellFriendButtonStyle.setValueWithPriority((short)211, 196613, "bold");
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65599, 0, 2);
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65565, 0, 1);
                    tellFriendButtonStyle.setValueWithPriority((short)211, 28, "solid");
                    tellFriendButtonStyle.setValueWithPriority((short)211, 36, new CssColor(13158));
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65568, 0, 1);
                    tellFriendButtonStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    tellFriendButtonStyle.setValueWithPriority((short)211, 22, new CssColor(3394815));
                    tellFriendButtonStyle.setValueWithPriority((short)211, 31, "solid");
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65602, 0, 2);
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65592, 14, 15);
                    tellFriendButtonStyle.setValueWithPriority((short)211, 37, "solid");
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65583, 10, 70);
                    tellFriendButtonStyle.setValueWithPriority((short)211, 196609, "times");
                    tellFriendButtonStyle.setLengthWithPriority((short)211, 65571, 0, 1);
                    tellFriendButtonStyle.setValueWithPriority((short)211, 27, new CssColor(26265));
                    StyledElement tellFriendButton;
                    (tellFriendButton = new InputElement("button", "Tell A Friend", tellFriendButtonStyle)).setClassName("menubtn");
                    // Only this button gets an element id; the quit and stay buttons are reachable
                    // only through their class and handlers.
                    tellFriendButton.setElementId("firstbutton");
                    // The three buttons are told apart only by their onclick handler names,
                    // input1, input2 and input3, matching their order in the menu.
                    tellFriendButton.setHandlerName("onclick", "u2_input1_onclick");
                    tellFriendCell.addChild(tellFriendButton);
                    tellFriendButton.addDirtyFlags((short)0);
                    CssStyle quitCellStyle;
                    (quitCellStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    ContainerNode quitCell;
                    (quitCell = new ContainerNode(quitCellStyle)).setInitialCapacity(1);
                    menu.addChild(quitCell);
                    quitCell.addDirtyFlags((short)0);
                    CssStyle quitButtonStyle;
                    (quitButtonStyle = new CssStyle()).setLengthWithPriority((short)211, 65574, 0, 1);
                    quitButtonStyle.setValueWithPriority((short)211, 196610, "small");
                    quitButtonStyle.setValueWithPriority((short)211, 30, new CssColor(13158));
                    quitButtonStyle.setValueWithPriority((short)211, 33, new CssColor(26265));
                    quitButtonStyle.setValueWithPriority((short)211, 34, "solid");
                    quitButtonStyle.setValueWithPriority((short)211, 196613, "bold");
                    quitButtonStyle.setLengthWithPriority((short)211, 65599, 0, 2);
                    quitButtonStyle.setLengthWithPriority((short)211, 65565, 0, 1);
                    quitButtonStyle.setValueWithPriority((short)211, 28, "solid");
                    quitButtonStyle.setValueWithPriority((short)211, 36, new CssColor(13158));
                    quitButtonStyle.setLengthWithPriority((short)211, 65568, 0, 1);
                    quitButtonStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    quitButtonStyle.setValueWithPriority((short)211, 22, new CssColor(3394815));
                    quitButtonStyle.setValueWithPriority((short)211, 31, "solid");
                    quitButtonStyle.setLengthWithPriority((short)211, 65602, 0, 2);
                    quitButtonStyle.setLengthWithPriority((short)211, 65592, 14, 15);
                    quitButtonStyle.setValueWithPriority((short)211, 37, "solid");
                    quitButtonStyle.setLengthWithPriority((short)211, 65583, 10, 70);
                    quitButtonStyle.setValueWithPriority((short)211, 196609, "times");
                    quitButtonStyle.setLengthWithPriority((short)211, 65571, 0, 1);
                    quitButtonStyle.setValueWithPriority((short)211, 27, new CssColor(26265));
                    StyledElement quitButton;
                    (quitButton = new InputElement("button", "Quit", quitButtonStyle)).setClassName("menubtn");
                    // Quit is the second menu button, so it uses the input2 handler name.
                    quitButton.setHandlerName("onclick", "u2_input2_onclick");
                    quitCell.addChild(quitButton);
                    quitButton.addDirtyFlags((short)0);
                    CssStyle stayCellStyle;
                    (stayCellStyle = new CssStyle()).setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    ContainerNode stayCell;
                    (stayCell = new ContainerNode(stayCellStyle)).setInitialCapacity(1);
                    menu.addChild(stayCell);
                    stayCell.addDirtyFlags((short)0);
                    CssStyle stayButtonStyle;
                    (stayButtonStyle = new CssStyle()).setLengthWithPriority((short)211, 65574, 0, 1);
                    stayButtonStyle.setValueWithPriority((short)211, 196610, "small");
                    stayButtonStyle.setValueWithPriority((short)211, 30, new CssColor(13158));
                    stayButtonStyle.setValueWithPriority((short)211, 33, new CssColor(26265));
                    stayButtonStyle.setValueWithPriority((short)211, 34, "solid");
                    stayButtonStyle.setValueWithPriority((short)211, 196613, "bold");
                    stayButtonStyle.setLengthWithPriority((short)211, 65599, 0, 2);
                    stayButtonStyle.setLengthWithPriority((short)211, 65565, 0, 1);
                    stayButtonStyle.setValueWithPriority((short)211, 28, "solid");
                    stayButtonStyle.setValueWithPriority((short)211, 36, new CssColor(13158));
                    stayButtonStyle.setLengthWithPriority((short)211, 65568, 0, 1);
                    stayButtonStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    stayButtonStyle.setValueWithPriority((short)211, 22, new CssColor(3394815));
                    stayButtonStyle.setValueWithPriority((short)211, 31, "solid");
                    stayButtonStyle.setLengthWithPriority((short)211, 65602, 0, 2);
                    stayButtonStyle.setLengthWithPriority((short)211, 65592, 14, 15);
                    stayButtonStyle.setValueWithPriority((short)211, 37, "solid");
                    stayButtonStyle.setLengthWithPriority((short)211, 65583, 10, 70);
                    stayButtonStyle.setValueWithPriority((short)211, 196609, "times");
                    stayButtonStyle.setLengthWithPriority((short)211, 65571, 0, 1);
                    stayButtonStyle.setValueWithPriority((short)211, 27, new CssColor(26265));
                    StyledElement stayButton;
                    (stayButton = new InputElement("button", "Don't Quit!", stayButtonStyle)).setClassName("menubtn");
                    // Don't Quit! is the third button and uses the input3 handler name.
                    stayButton.setHandlerName("onclick", "u2_input3_onclick");
                    stayCell.addChild(stayButton);
                    stayButton.addDirtyFlags((short)0);
                    // Returned only on the non-expired path, after the style sheet, title and
                    // every node are in place.
                    return environment;
                }
        }

        
        /**
         * Ignores the page state entirely: it neither checks expiry nor whether buildContext ran,
         * so it may also be given a context other than the one buildContext returned.
         */
        public final void setContext(ScriptContext context)
        {
            // The null script defines the built-ins and the page's handlers. A null context throws
            // NullPointerException.
            context.addScript(null);
        }

    
}
