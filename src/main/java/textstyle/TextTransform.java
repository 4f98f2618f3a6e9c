package textstyle;

/**
 * One stylish-text style: turns plain text into its styled form.
 */
public interface TextTransform {
    String transform(String text);
}
