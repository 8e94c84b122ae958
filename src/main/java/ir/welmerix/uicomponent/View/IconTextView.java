/*
 * A horizontal LinearLayout that shows a text child followed by a square icon child, styled from
 * values held in its own fields. Every change, whether from XML attributes, a setter or restored
 * state, stores the value in a field and then calls buildUi. buildUi throws away both children and
 * creates new ones from the current fields. Getters return the fields rather than reading the
 * children. onSaveInstanceState copies the same fields into IconTextViewSavedState, whose parcel
 * write order must match its reading constructor.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.Helper.MetricHelper;
import ir.welmerix.uicomponent.R;

public class IconTextView extends LinearLayout {

    private int imageResourceId;
    /**
     * Used for both width and height of the icon, in pixels, so the icon box is always square.
     */
    private int imageSize;
    private String text;
    /**
     * Applied with COMPLEX_UNIT_PX, so the 12 set by the Context constructor means 12 pixels, not
     * 12 sp.
     */
    private int textSize;
    private int textColor;
    /**
     * Set on all four sides of both children, so the gap between text and icon is twice this
     * value: 8 px gives a 16 px gap.
     */
    private int innerMargin;
    /**
     * Both child references are replaced on every buildUi, so a reference taken before a setter
     * call no longer points at a displayed view.
     */
    private MainTextView textView;
    private ImageView imageView;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    @TargetApi(21)
    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    /**
     * Sets the same defaults the XML path falls back to, because handleAttributeSet does nothing
     * when given null attributes.
     */
    public IconTextView(Context context) {
        super(context);
        imageSize = (int) MetricHelper.dpToPx(getContext(), 22);
        textSize = 12;
        textColor = Color.BLACK;
        innerMargin = (int) MetricHelper.dpToPx(getContext(), 4);
        initialize(null);
    }

    /**
     * The first buildUi makes the children exist even with no attributes. The attribute pass then
     * builds them again with the XML values. Without attributes the fields keep the values set by
     * the constructor, which match the XML fallbacks; text stays null.
     */
    private void initialize(AttributeSet attrs) {
        buildUi();
        handleAttributeSet(attrs);
    }

    /**
     * Unset attributes fall back to icon id 0, null text, dpToPx of 22 for the image, 12 px text,
     * black and dpToPx of 4 for the margin. The float dimensions are cast to int, which drops the
     * fraction, so 43.5 becomes 43.
     */
    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextView);
            imageResourceId = typedArray.getResourceId(R.styleable.IconTextView_imgTxt_iconResourceId, 0);
            text = typedArray.getString(R.styleable.IconTextView_imgTxt_text);
            imageSize = (int) typedArray.getDimension(R.styleable.IconTextView_imgTxt_imageSize, MetricHelper.dpToPx(getContext(), 22));
            // Unlike the two getDimension calls, this one returns a whole pixel count directly;
            // its default of 12 is taken as raw pixels.
            textSize = typedArray.getDimensionPixelSize(R.styleable.IconTextView_imgTxt_textSize, 12);
            textColor = typedArray.getColor(R.styleable.IconTextView_imgTxt_textColor, Color.BLACK);
            innerMargin = (int) typedArray.getDimension(R.styleable.IconTextView_imgTxt_innerMargin, MetricHelper.dpToPx(getContext(), 4));
            // Recycling before buildUi is fine because buildUi reads only the fields.
            typedArray.recycle();
            buildUi();
        }
    }

    /**
     * The text view is rebuilt first and the image second, and each is appended at the end after
     * its old instance is removed, so the row always reads text then icon.
     */
    private void buildUi() {
        setOrientation(HORIZONTAL);
        initializeTextView();
        initializeImageView();
        textView.setText(text);
        imageView.setImageResource(imageResourceId);
    }

    private void initializeTextView() {
        // On the first build there is no old child to remove; on later builds the old one is
        // dropped so that the children never pile up.
        if (textView != null) {
            removeView(textView);
        }
        textView = new MainTextView(getContext());

        // The margins are read from innerMargin at build time, which is why setInnerMargin has to
        // rebuild the children.
        final LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER;
        textViewLayoutParams.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);

        addView(textView);
    }

    private void initializeImageView() {
        if (imageView != null) {
            removeView(imageView);
        }
        imageView = new ImageView(getContext());

        // imageSize fixes both dimensions, so the drawable is scaled into a square box instead of
        // using its own size.
        final LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        imageViewLayoutParams.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
        imageView.setLayoutParams(imageViewLayoutParams);

        addView(imageView);
    }

    /**
     * Setters take effect at once because each one rebuilds both children with every field, not
     * just the changed one.
     */
    public void setText(String text) {
        this.text = text;
        buildUi();
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
        buildUi();
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The base View state is wrapped inside the custom state so it can be handed back to super
        // on restore.
        Parcelable superState = super.onSaveInstanceState();
        final IconTextViewSavedState iconTextViewSavedState = new IconTextViewSavedState(superState);
        iconTextViewSavedState.setImageResourceId(imageResourceId);
        iconTextViewSavedState.setImageSize(imageSize);
        iconTextViewSavedState.setInnerMargin(innerMargin);
        iconTextViewSavedState.setText(text);
        iconTextViewSavedState.setTextColor(textColor);
        iconTextViewSavedState.setTextSize(textSize);

        return iconTextViewSavedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of any other type is ignored and the fields stay as they are.
        if (state instanceof IconTextViewSavedState) {
            IconTextViewSavedState iconTextViewSavedState = (IconTextViewSavedState) state;

            text = iconTextViewSavedState.getText();
            imageResourceId = iconTextViewSavedState.getImageResourceId();
            imageSize = iconTextViewSavedState.getImageSize();
            textSize = iconTextViewSavedState.getTextSize();
            textColor = iconTextViewSavedState.getTextColor();
            innerMargin = iconTextViewSavedState.getInnerMargin();

            // The children are rebuilt from the restored fields before the base state is passed
            // on.
            buildUi();

            super.onRestoreInstanceState(iconTextViewSavedState.getSuperState());
        }
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        buildUi();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        buildUi();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        buildUi();
    }

    public void setInnerMargin(int innerMargin) {
        this.innerMargin = innerMargin;
        buildUi();
    }

    public String getText() {
        return text;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * Carries the six display fields across a save and restore, after the base View state in the
     * same parcel.
     */
    public static class IconTextViewSavedState extends BaseSavedState {

        public static final Creator<IconTextViewSavedState> CREATOR = new Creator<IconTextViewSavedState>() {

            @Override
            public IconTextViewSavedState createFromParcel(Parcel source) {
                return new IconTextViewSavedState(source);
            }

            @Override
            public IconTextViewSavedState[] newArray(int size) {
                return new IconTextViewSavedState[size];
            }
        };
        private String text;
        private int imageResourceId;
        private int imageSize;
        private int textSize;
        private int textColor;
        private int innerMargin;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageResourceId(int imageResourceId) {
            this.imageResourceId = imageResourceId;
        }

        public void setImageSize(int imageSize) {
            this.imageSize = imageSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setInnerMargin(int innerMargin) {
            this.innerMargin = innerMargin;
        }

        public String getText() {
            return text;
        }

        public int getImageResourceId() {
            return imageResourceId;
        }

        public int getImageSize() {
            return imageSize;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getInnerMargin() {
            return innerMargin;
        }

        public IconTextViewSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in exactly the order writeToParcel writes: the text string, then imageResourceId,
         * imageSize, textSize, textColor and innerMargin. A change to either order shifts every
         * later value.
         */
        private IconTextViewSavedState(Parcel in) {
            super(in);
            text = in.readString();
            imageResourceId = in.readInt();
            imageSize = in.readInt();
            textSize = in.readInt();
            textColor = in.readInt();
            innerMargin = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeString(text);
            out.writeInt(imageResourceId);
            out.writeInt(imageSize);
            out.writeInt(textSize);
            out.writeInt(textColor);
            out.writeInt(innerMargin);
        }
    }
}
