/*
 * Lets a style implement only convert(). The default transform() forwards to it, so the style fits
 * wherever a TextTransform is expected.
 */
package app.styles;

import textstyle.TextTransform;

/**
 * A style written as convert(); it runs as a TextTransform in the stylish chain.
 */
public interface TextConverter extends TextTransform {
    String convert(String input);

    @Override
    default String transform(String text) {
        return convert(text);
    }
}
