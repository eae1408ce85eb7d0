package unnamed;

/**
 * The text area's editor: a TextInput whose buffer holds the 4096 character limit, with the
 * starts of its lines for LineEnumeration.
 */
final class WrappedText extends TextInput {
    int[] lineStarts = new int[0];

    WrappedText(TextAreaElement owner) {
        super(owner, 4096);
    }
}
