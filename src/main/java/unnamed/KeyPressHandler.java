/*
 * Handles one key press for a sliding-tile page through script-style bindings in a Scope frame.
 * The flow has two paths, chosen by the lockKey binding. When locked, the key answers the message
 * box selected by messageboxId: it loads, deletes or saves a game, solves or reshuffles the board,
 * leaves the page, or just dismisses the box. When unlocked, digit keys move the blank tile
 * through slide, open prompts, or save. It shares lockKey, disableMessageBox, messageboxId and
 * curblank with SaveGameHandler and the page's other bound functions, so the order of presses
 * across calls decides which branch runs.
 */
package unnamed;

import java.util.Vector;

final class KeyPressHandler extends Invocation {
    private final PuzzleScriptContext context;

    /**
     * The third superclass argument is passed as null. The typed context field exposes
     * PuzzleScriptContext members such as keyPressedProperties, compare, add and the shared true
     * and false values.
     */
    KeyPressHandler(PuzzleScriptContext context, Scope enclosingScope) {
        super(context, enclosingScope, null);
        this.context = context;
    }

    /**
     * Returns context.falseValue whenever lockKey is truthy and context.trueValue otherwise. All
     * page effects go through frame bindings, so it needs a frame where document, window and the
     * game functions resolve.
     */
    public final JsValue call(Scope scope, Scriptable thisObj, Vector args) {
        Scope frame;

        // With no caller scope, a fresh Scope over the enclosing one is used; otherwise the
        // caller's scope is reused and thisObj is initialized against it.
        if (scope == null) {
            frame = new Scope(context, this.scope);
        } else {
            frame = scope;
            thisObj.init(context, scope, null);
        }

        // Binds the incoming arguments to the names in keyPressedProperties, which is how
        // keyPressed becomes resolvable on the next line.
        frame.bindArguments(PuzzleScriptContext.keyPressedProperties, args);
        frame.define("numpressed", frame.getBinding("keyPressed").toObject().callMethod("which"));
        // Rewrites numpressed from the raw which value using code-22 combination with 48. Every
        // later key test compares the result against the small integers 1 to 9.
        frame.resolve("numpressed").assign(context.compare(frame.getBinding("numpressed"), new JsValue(context, 48L), 22));
        frame.define("ins", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "instruction"))));

        // If the instruction element's visibility passes the code-12 test against "visible",
        // showInfo runs first. This check comes before the lockKey split, so it applies on both
        // paths.
        if (context.compare(frame.getBinding("ins").toObject().callMethod("style").toObject().callMethod("visibility"), new JsValue(context, "visible"), 12)
                .toBoolean().getBoolean()) {
            frame.getBinding("showInfo").call(null);
        }

        // Locked presses are answers to an open message box. Unlocked presses are game moves and
        // menu keys.
        if (frame.getBinding("lockKey").toBoolean().getBoolean()) {
            // SaveGameHandler sets disableMessageBox to true after a save. The next press then
            // only hides the box and clears both flags, whatever key it is.
            if (frame.getBinding("disableMessageBox").toBoolean().getBoolean()) {
                frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox")))
                        .toObject().callMethod("style").toObject().invoke("visibility").setString("hidden");
                frame.resolve("lockKey").assign(context.falseValue);
                frame.resolve("disableMessageBox").assign(context.falseValue);

                // A worked case: key 9 opens prompt id 9; with messageboxId then 9, key 1 calls
                // saveGame, which relocks input and sets disableMessageBox. Nothing resets
                // messageboxId on that path, so the following press lands here and leaves the
                // page.
                if (context.compare(frame.getBinding("messageboxId"), new JsValue(context, 9L), 12).toBoolean().getBoolean()) {
                    frame.getBinding("window").toObject().callMethod("location").toObject().callMethod("assign").call(
                            new ChainedVector(context, 1).addChained(new JsValue(context, "exitpage.html")));
                }
            } else if (new JsValue(context,
                    context.compare(frame.getBinding("messageboxId"), new JsValue(context, 7L), 12).toBoolean().getBoolean()
                    && new JsValue(context,
                    context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()
                    || context.compare(frame.getBinding("numpressed"), new JsValue(context, 2L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean()
                    .getBoolean()) {
                // This is reached only when messageboxId passes the code-12 test against 7 and the
                // key is 1 or 2. Key 1 loads the stored game. Key 2 removes "getjartilesave", the
                // same key SaveGameHandler writes.
                if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                    frame.getBinding("loadGame").call(null);
                } else {
                    frame.getBinding("CMLocalStore").toObject().callMethod("remove")
                            .call(new ChainedVector(context, 1).addChained(new JsValue(context, "getjartilesave")));
                }

                // Hiding the box, unlocking and zeroing messageboxId together return the next
                // press to the unlocked path.
                frame.getBinding("document").toObject().callMethod("getElementById")
                        .call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility")
                        .setString("hidden");
                frame.resolve("lockKey").assign(context.falseValue);
                frame.resolve("messageboxId").setNumber(0L);
            } else if (context.compare(frame.getBinding("messageboxId"), new JsValue(context, 9L), 12).toBoolean().getBoolean()) {
                // In the id-9 box, key 1 saves but leaves lockKey and messageboxId set; saveGame
                // itself keeps input locked. Key 2 leaves the page. Any other key falls to the
                // reset below.
                if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                    frame.getBinding("saveGame").call(null);
                } else if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 2L), 12).toBoolean().getBoolean()) {
                    frame.getBinding("window").toObject().callMethod("location").toObject().callMethod("assign")
                            .call(new ChainedVector(context, 1).addChained(new JsValue(context, "exitpage.html")));
                } else {
                    frame.getBinding("document").toObject().callMethod("getElementById")
                            .call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility")
                            .setString("hidden");
                    // Any other key clears all three flags, so no stale disableMessageBox can hide
                    // a later box early.
                    frame.resolve("lockKey").assign(context.falseValue);
                    frame.resolve("disableMessageBox").assign(context.falseValue);
                    frame.resolve("messageboxId").setNumber(0L);
                }
            } else if (context.compare(frame.getBinding("messageboxId"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                // In the id-1 box, key 1 rewrites each tile element's class to classNamePrefix
                // followed by its index. The other keys only dismiss the box.
                if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                    frame.define("i", 1L);

                    // i starts at 1, element ids are "t" + i, and updateNumber advances i with
                    // code 2 until the code-15 test against 9 fails.
                    while (context.compare(frame.getBinding("i"), new JsValue(context, 9L), 15).getBoolean()) {
                        frame.define("item", frame.getBinding("document").toObject().callMethod("getElementById")
                                .call(new ChainedVector(context, 1).addChained(context.add(new JsValue(context, "t"), frame.getBinding("i")))));
                        frame.getBinding("item").toObject().invoke("className").assign(context.add(frame.getBinding("classNamePrefix"), frame.getBinding("i")));
                        context.updateNumber(frame.getBinding("i"), 2);
                    }

                    // The blank index is reset to 9 to match the rewritten tile classes.
                    frame.resolve("curblank").setNumber(9L);
                }

                // The id-1 box is dismissed for every key, whether or not key 1 rewrote the tiles.
                frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox")))
                        .toObject().callMethod("style").toObject().invoke("visibility").setString("hidden");
                frame.resolve("lockKey").assign(context.falseValue);
                frame.resolve("messageboxId").setNumber(0L);
            } else if (context.compare(frame.getBinding("messageboxId"), new JsValue(context, 3L), 12).toBoolean().getBoolean()) {
                if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                    // In the id-3 box, key 1 reshuffles with argument 9. The box closes for any
                    // key.
                    frame.getBinding("KnuthShuffle").call(new ChainedVector(context, 1).addChained(new JsValue(context, 9L)));
                }

                frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject()
                        .callMethod("style").toObject().invoke("visibility").setString("hidden");
                frame.resolve("lockKey").assign(context.falseValue);
                frame.resolve("messageboxId").setNumber(0L);
            } else if (context.compare(frame.getBinding("messageboxId"), new JsValue(context, 5L), 12).toBoolean().getBoolean()) {
                // The id-5 box has no choices, so any key only dismisses it.
                frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox")))
                        .toObject().callMethod("style").toObject().invoke("visibility").setString("hidden");
                frame.resolve("lockKey").assign(context.falseValue);
                frame.resolve("messageboxId").setNumber(0L);
            }

            // Locked key presses return false even when no branch matched; unlocked ones return
            // true.
            return context.falseValue;
        } else {
            // The prompt ids passed here and below (1, 3, 9) are the values the locked branch
            // later tests messageboxId against.
            if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 1L), 12).toBoolean().getBoolean()) {
                frame.getBinding("prompt").call(new ChainedVector(context, 2)
                        .addChained(new JsValue(context, "To solve the puzzle press 1. Press any other key to continue without solving."))
                        .addChained(new JsValue(context, 1L)));
            } else if (new JsValue(context,
                    context.compare(frame.getBinding("numpressed"), new JsValue(context, 2L), 12).toBoolean().getBoolean()
                    && context.compare(frame.getBinding("curblank"), new JsValue(context, 4L), 17).toBoolean().getBoolean()).toBoolean().getBoolean()) {
                // Key 2 moves only when curblank passes the code-17 test against 4. It pairs with
                // key 8 below, which passes context.add(curblank, 3) instead of the code-22
                // combination with 3 used here.
                frame.getBinding("slide").call(new ChainedVector(context, 1).addChained(context.compare(frame.getBinding("curblank"), new JsValue(context, 3L), 22)));
            } else if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 3L), 12).toBoolean().getBoolean()) {
                frame.getBinding("prompt").call(new ChainedVector(context, 2)
                        .addChained(new JsValue(context, "To reshuffle the puzzle press 1. Press any other key to continue."))
                        .addChained(new JsValue(context, 3L)));
            } else if (new JsValue(context,
                    context.compare(frame.getBinding("numpressed"), new JsValue(context, 8L), 12).toBoolean().getBoolean()
                    && context.compare(frame.getBinding("curblank"), new JsValue(context, 6L), 15).toBoolean().getBoolean()).toBoolean().getBoolean()) {
                // Key 8 is gated by the code-15 test of curblank against 6 before sliding.
                frame.getBinding("slide").call(new ChainedVector(context, 1).addChained(context.add(frame.getBinding("curblank"), new JsValue(context, 3L))));
            } else if (new JsValue(context,
                    context.compare(frame.getBinding("numpressed"), new JsValue(context, 4L), 12).toBoolean().getBoolean()
                    && new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 2L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 3L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 5L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 6L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 8L), 12).toBoolean().getBoolean()
                    || context.compare(frame.getBinding("curblank"), new JsValue(context, 9L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean()
                    .getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()) {
                // Key 4 is allowed for curblank values 2, 3, 5, 6, 8 and 9, so 1, 4 and 7 are
                // excluded. The slide target is curblank combined with 1 under code 22.
                frame.getBinding("slide").call(new ChainedVector(context, 1).addChained(context.compare(frame.getBinding("curblank"), new JsValue(context, 1L), 22)));
            } else if (new JsValue(context,
                    context.compare(frame.getBinding("numpressed"), new JsValue(context, 6L), 12).toBoolean().getBoolean()
                    && new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 1L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 2L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 4L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 5L), 12).toBoolean().getBoolean()
                    || new JsValue(context,
                    context.compare(frame.getBinding("curblank"), new JsValue(context, 7L), 12).toBoolean().getBoolean()
                    || context.compare(frame.getBinding("curblank"), new JsValue(context, 8L), 12).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean()
                    .getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()).toBoolean().getBoolean()) {
                // Key 6 mirrors key 4. Its list excludes 3, 6 and 9, and the target is
                // context.add(curblank, 1).
                frame.getBinding("slide").call(new ChainedVector(context, 1).addChained(context.add(frame.getBinding("curblank"), new JsValue(context, 1L))));
            } else if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 7L), 12).toBoolean().getBoolean()) {
                // Key 7 saves directly. Because saveGame locks input, the next press is consumed
                // by the disableMessageBox branch.
                frame.getBinding("saveGame").call(null);
            } else if (context.compare(frame.getBinding("numpressed"), new JsValue(context, 9L), 12).toBoolean().getBoolean()) {
                // Key 9 opens the quit prompt whose answers are handled in the messageboxId 9
                // branch.
                frame.getBinding("prompt").call(new ChainedVector(context, 2)
                        .addChained(new JsValue(context,
                        "To save the game before quiting press 1. To discard the saved game press 2.  Any other key to go back."))
                        .addChained(new JsValue(context, 9L)));
            }

            // Unlocked presses, including unmatched keys, return true.
            return context.trueValue;
        }
    }
}
