/*
 * Immutable value holder for the six ARGB colour ints of one widget theme, with field-by-field
 * equality, a matching hash and a readable string form. Instances are stored in
 * GlucoseWidgetRenderer.themes and carried in WidgetData.
 */
package app.widget;

public final class ThemeColors {
    public final int bg;
    public final int card;
    public final int accent;
    public final int text;
    public final int sub;
    public final int chipText;

    public ThemeColors(int bg, int card, int accent, int text, int sub, int chipText) {
        this.bg = bg;
        this.card = card;
        this.accent = accent;
        this.text = text;
        this.sub = sub;
        this.chipText = chipText;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeColors)) {
            return false;
        }
        ThemeColors themeColors = (ThemeColors) obj;
        if (this.bg != themeColors.bg) {
            return false;
        }
        if (this.card != themeColors.card) {
            return false;
        }
        if (this.accent != themeColors.accent) {
            return false;
        }
        if (this.text != themeColors.text) {
            return false;
        }
        if (this.sub != themeColors.sub) {
            return false;
        }
        return this.chipText == themeColors.chipText;
    }

    /**
     * Integer.hashCode returns the int itself, so this is ((((bg*31 + card)*31 + accent)*31 +
     * text)*31 + sub)*31 + chipText, with int overflow wrapping; for example, all six fields equal
     * to 1 give 29583456.
     */
    public final int hashCode() {
        return Integer.hashCode(this.chipText) + ((Integer.hashCode(this.sub) + ((Integer.hashCode(this.text) + ((Integer.hashCode(this.accent) + ((Integer.hashCode(this.card) + (Integer.hashCode(this.bg) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "ThemeColors(bg=" + this.bg + ", card=" + this.card + ", accent=" + this.accent + ", text=" + this.text + ", sub=" + this.sub + ", chipText=" + this.chipText + ")";
    }
}
