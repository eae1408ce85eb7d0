/*
 * Script handler for a send-request form. It reads the sender's phone number, the friend's phone
 * number and the sender's name from page fields. At the first failed check it shows a message
 * through showResponse and returns null; otherwise it reports progress and passes the data to tag.
 * document, showResponse, phoneRe, tag and onresponse are all looked up through the frame.
 */
package unnamed;

import java.util.Vector;

final class SendRequestFunction extends Invocation {
    private final TellAFriendScriptContext environment;

    SendRequestFunction(TellAFriendScriptContext environment, Scope scope) {
        super(environment, scope, null);
        this.environment = environment;
    }

    public final JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        if (callScope == null) {
            frame = new Scope(environment, scope);
        } else {
            frame = callScope;
            thisObj.init(environment, callScope, null);
        }
        frame.bindArguments(null, args);
        frame.define("senderNum", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "phoneNumber"))).toObject().callMethod("value"));
        // The value is compared (code 12) with null, and its length with 0. Java's || skips the
        // length lookup when the first comparison is already true, so length is never read from
        // null.
        if (new JsValue(environment, environment.compare(frame.getBinding("senderNum"), environment.nullValue, 12).toBoolean().getBoolean() || environment.compare(frame.getBinding("senderNum").toObject().callMethod("length"), new JsValue(environment, 0L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()) {
            frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "You need to fill in all the fields before sending the request.")));
            return environment.nullValue;
        }
        // phoneRe.test decides the format, and not flips its result so that a failed match ends
        // the call with a message.
        if (environment.not(frame.getBinding("phoneRe").toObject().callMethod("test").call(new ChainedVector(environment, 1).addChained(frame.getBinding("senderNum")))).toBoolean().getBoolean()) {
            frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "Your phone number is not properly formated, please try again.")));
            return environment.nullValue;
        }
        // The friend's number is read only after the sender's number has passed both checks, so
        // messages come in field order.
        frame.define("friendNum", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "friendPhoneNumber"))).toObject().callMethod("value"));
        if (new JsValue(environment, environment.compare(frame.getBinding("friendNum"), environment.nullValue, 12).toBoolean().getBoolean() || environment.compare(frame.getBinding("friendNum").toObject().callMethod("length"), new JsValue(environment, 0L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()) {
            frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "You need to fill in all the fields before sending the request.")));
            return environment.nullValue;
        }
        if (environment.not(frame.getBinding("phoneRe").toObject().callMethod("test").call(new ChainedVector(environment, 1).addChained(frame.getBinding("friendNum")))).toBoolean().getBoolean()) {
            frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "Your friend's phone number is not properly formated, please try again.")));
            return environment.nullValue;
        }
        // The name gets only the emptiness check, with no pattern test.
        frame.define("senderName", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "yourName"))).toObject().callMethod("value"));
        if (new JsValue(environment, environment.compare(frame.getBinding("senderName"), environment.nullValue, 12).toBoolean().getBoolean() || environment.compare(frame.getBinding("senderName").toObject().callMethod("length"), new JsValue(environment, 0L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()) {
            frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "You need to fill in all the fields before sending the request.")));
            return environment.nullValue;
        }
        // The progress message is shown before tag is called.
        frame.getBinding("showResponse").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "Sending the request, please wait...")));
        // setSender runs before send, giving tag the name and then the number.
        frame.getBinding("tag").toObject().callMethod("setSender").call(new ChainedVector(environment, 2).addChained(frame.getBinding("senderName")).addChained(frame.getBinding("senderNum")));
        // send gets an empty first argument, then the friend's number, then the onresponse
        // binding.
        frame.getBinding("tag").toObject().callMethod("send").call(new ChainedVector(environment, 3).addChained(new JsValue(environment, "")).addChained(frame.getBinding("friendNum")).addChained(frame.getBinding("onresponse")));
        // Success returns undefined, unlike the null returned by every failed check.
        return environment.undefinedValue;
    }
}
