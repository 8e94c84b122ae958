/*
 * A caption's text with the colours to draw it in: the background is chosen for each caption when
 * it is built, while the text colour starts white and stays white unless the public field is
 * changed.
 */
package ir.welmerix.Upload.Model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Text shown over an upload slot, on the slot's colour.
 */
public class Caption implements Serializable {
    public String text;
    public int backgroundColor;
    public int textColor = Color.WHITE;

    public Caption(String text, int backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
