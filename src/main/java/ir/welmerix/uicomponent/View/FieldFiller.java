/*
 * Builds a form field from an inflated layout: a spinner showing either the entered text under a
 * label or the label alone, a message, a validation-state icon and a delete icon. State lives in
 * plain fields, filled from XML attributes, public setters or the three mode methods. Each change
 * that affects the display is applied by calling buildUi, which re-derives all child visibilities,
 * icons, colours and click handling from those fields. Clicks on the spinner or the delete icon
 * are forwarded to an OnFieldClickListener. The same fields are written to and read back from a
 * nested saved-state parcel so the field survives view recreation.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.R;

import java.util.ArrayList;

public class FieldFiller extends LinearLayout {

    /**
     * State codes compared in buildUi and kept in currentValidationState; 3 is the fallback when
     * the attribute is absent from XML.
     */
    private static final int VALIDATION_STATE_CORRECT = 1;
    private static final int VALIDATION_STATE_ERROR = 2;
    private static final int VALIDATION_STATE_DEFAULT = 3;
    /**
     * Public so callers can pass them to setMessage or setMessageType. buildUi colours the message
     * with errorColor for 1 and guideColor for 2; any other value leaves the message colour
     * unchanged.
     */
    public static final int MESSAGE_TYPE_ERROR = 1;
    public static final int MESSAGE_TYPE_GUIDE = 2;
    private String label;
    private String inputText;
    private String message;
    private boolean hasValidationState;
    private boolean hasDeleteButton;
    /**
     * Set by the mode methods, and by buildUi itself in the default state. While true, the delete
     * icon is hidden even if hasDeleteButton is true.
     */
    private boolean mustHideDeleteButton;
    /**
     * Read at click time: when true, tapping delete resets the field to default mode before the
     * listener is told.
     */
    private boolean canHandleDeleteButton;
    private int messageType;
    private int errorColor;
    private int guideColor;
    private int currentValidationState;
    private int correctValidationColor;
    private int errorValidationColor;
    private int defaultValidationColor;
    private int deleteButtonColor;
    private int correctValidationIcon;
    private int errorValidationIcon;
    private int defaultValidationIcon;
    private int deleteButtonIcon;
    /**
     * May be null; every callback checks for that first.
     */
    private OnFieldClickListener onFieldClickListener;
    /**
     * Two text views whose visibility is the only thing changed in this class. buildUi switches
     * them between INVISIBLE, which keeps their layout space, and GONE.
     */
    private MainTextView txtMessageInvisibleFirst;
    private MainTextView txtMessageInvisibleSecond;
    private InActiveValidatorAppCompatSpinner inActiveValidatorAppCompatSpinner;
    private ImageView imgValidatorState;
    private ImageView imgDelete;

    public FieldFiller(Context context) {
        super(context);
        initialize(null);
    }

    public FieldFiller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public FieldFiller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    @TargetApi(21)
    public FieldFiller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    /**
     * Inflates the layout with this view as the attached parent, looks up its children, then
     * applies the attributes. The lookups must come first because handleAttributeSet ends in
     * buildUi, which uses every one of those children.
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_field_filler, this, true);
        inActiveValidatorAppCompatSpinner = (InActiveValidatorAppCompatSpinner) view.findViewById(R.id.inActiveValidatorAppCompatSpinner);
        txtMessageInvisibleFirst = (MainTextView) view.findViewById(R.id.txtMessageInvisibleFirst);
        txtMessageInvisibleSecond = (MainTextView) view.findViewById(R.id.txtMessageInvisibleSecond);
        imgValidatorState = (ImageView) view.findViewById(R.id.imgValidatorState);
        imgDelete = (ImageView) view.findViewById(R.id.imgDelete);

        handleAttributeSet(attrs);
    }

    /**
     * Without an attribute set, as from the one-argument constructor, nothing is read and buildUi
     * does not run. The fields keep Java defaults of false, 0 and null until a setter that
     * rebuilds is called.
     */
    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            // The second argument to each getter below is the fallback used when the attribute is
            // not set in XML.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FieldFiller);

            label = typedArray.getString(R.styleable.FieldFiller_ff_label);
            inputText = typedArray.getString(R.styleable.FieldFiller_ff_inputText);
            message = typedArray.getString(R.styleable.FieldFiller_ff_message);
            hasValidationState = typedArray.getBoolean(R.styleable.FieldFiller_ff_hasValidationState, true);
            hasDeleteButton = typedArray.getBoolean(R.styleable.FieldFiller_ff_hasDeleteButton, true);
            messageType = typedArray.getInt(R.styleable.FieldFiller_ff_messageType, MESSAGE_TYPE_GUIDE);
            errorColor = typedArray.getColor(R.styleable.FieldFiller_ff_errorColor, Color.parseColor("#d50000"));
            guideColor = typedArray.getColor(R.styleable.FieldFiller_ff_guideColor, Color.GRAY);
            currentValidationState = typedArray.getInt(R.styleable.FieldFiller_ff_currentValidationState, VALIDATION_STATE_DEFAULT);
            correctValidationColor = typedArray.getColor(R.styleable.FieldFiller_ff_correctValidationColor, Color.GRAY);
            errorValidationColor = typedArray.getColor(R.styleable.FieldFiller_ff_errorValidationColor, Color.parseColor("#d50000"));
            defaultValidationColor = typedArray.getColor(R.styleable.FieldFiller_ff_defaultValidationColor, Color.GRAY);
            deleteButtonColor = typedArray.getColor(R.styleable.FieldFiller_ff_deleteButtonColor, Color.GRAY);
            correctValidationIcon = typedArray.getResourceId(R.styleable.FieldFiller_ff_correctValidationIcon, R.drawable.ic_correct_state_black);
            errorValidationIcon = typedArray.getResourceId(R.styleable.FieldFiller_ff_errorValidationIcon, R.drawable.ic_false_state_black);
            defaultValidationIcon = typedArray.getResourceId(R.styleable.FieldFiller_ff_defaultValidationIcon, R.drawable.ic_default_state_black);
            deleteButtonIcon = typedArray.getResourceId(R.styleable.FieldFiller_ff_deleteButtonIcon, R.drawable.ic_delete_black);
            canHandleDeleteButton = typedArray.getBoolean(R.styleable.FieldFiller_ff_canHandleDeleteButton, true);

            // Recycled once every value has been copied into a field, since the typed array is not
            // touched afterwards.
            typedArray.recycle();

            // Applied at once, so a field declared in XML shows its configured state before any
            // setter is called.
            buildUi();
        }
    }

    /**
     * Re-derives each child's text, visibility, icon, tint and click handler from the fields, so
     * it can run any number of times. Every setter that changes the display relies on it after
     * storing its value.
     */
    private void buildUi() {
        // With input text, the spinner shows it as its only item, with the label above it. Without
        // input, the label is cleared and shown as the item instead. If both are empty, the
        // spinner is given a single empty item.
        if (inputText != null && !inputText.equals("")) {
            if (label != null && !label.equals("")) {
                inActiveValidatorAppCompatSpinner.setLabel(label);
            }

            ArrayList<String> itemArray = new ArrayList<>();
            itemArray.add(inputText);
            inActiveValidatorAppCompatSpinner.setItems(itemArray);
        } else {
            inActiveValidatorAppCompatSpinner.setLabel("");
            ArrayList<String> itemArray = new ArrayList<>();
            if (label != null && !label.equals("")) {
                itemArray.add(label);
            } else {
                itemArray.add("");
            }
            inActiveValidatorAppCompatSpinner.setItems(itemArray);
        }

        // A non-empty message makes both placeholders INVISIBLE. The validation and delete checks
        // below may still switch either of them to GONE.
        if (message != null && !message.equals("")) {
            inActiveValidatorAppCompatSpinner.setMessage(message);
            switch (messageType) {
                case MESSAGE_TYPE_ERROR:
                    inActiveValidatorAppCompatSpinner.setMessageColor(errorColor);
                    break;
                case MESSAGE_TYPE_GUIDE:
                    inActiveValidatorAppCompatSpinner.setMessageColor(guideColor);
                    break;
            }
            txtMessageInvisibleFirst.setVisibility(INVISIBLE);
            txtMessageInvisibleSecond.setVisibility(INVISIBLE);

        } else {
            // An empty or null message clears the spinner's message and removes both placeholders.
            inActiveValidatorAppCompatSpinner.setMessage("");
            txtMessageInvisibleFirst.setVisibility(GONE);
            txtMessageInvisibleSecond.setVisibility(GONE);

        }

        // Without a validation icon, the second placeholder is removed as well, overriding the
        // INVISIBLE set above.
        if (hasValidationState) {
            imgValidatorState.setVisibility(VISIBLE);
        } else {
            imgValidatorState.setVisibility(GONE);
            txtMessageInvisibleSecond.setVisibility(GONE);
        }

        // If the delete button is enabled but neither hidden by the flag nor backed by non-empty
        // input text, its visibility is left as the previous build or the layout set it.
        if (hasDeleteButton) {
            if (mustHideDeleteButton) {
                imgDelete.setVisibility(GONE);
            } else if (inputText != null && !inputText.equals("")) {
                imgDelete.setVisibility(VISIBLE);
            }
        } else {
            // Without a delete button, the first placeholder is removed too.
            imgDelete.setVisibility(GONE);
            txtMessageInvisibleFirst.setVisibility(GONE);
        }

        // Any value other than the three known codes leaves the icon and its tint unchanged.
        switch (currentValidationState) {
            case VALIDATION_STATE_CORRECT:
                imgValidatorState.setImageResource(correctValidationIcon);
                imgValidatorState.setColorFilter(correctValidationColor);
                break;
            case VALIDATION_STATE_ERROR:
                imgValidatorState.setImageResource(errorValidationIcon);
                imgValidatorState.setColorFilter(errorValidationColor);
                break;
            case VALIDATION_STATE_DEFAULT:
                // Setting the flag here only affects the delete button on the next rebuild,
                // because its visibility was already decided above. setDefaultMode sets the same
                // flag itself before it calls buildUi.
                mustHideDeleteButton = true;
                imgValidatorState.setImageResource(defaultValidationIcon);
                imgValidatorState.setColorFilter(defaultValidationColor);
                break;
        }

        // Icon and tint are applied on every rebuild, whether or not the button is visible.
        imgDelete.setImageResource(deleteButtonIcon);
        imgDelete.setColorFilter(deleteButtonColor);

        // A new listener is created and attached on each rebuild, replacing the previous one. It
        // tells its two sources apart by view id.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == inActiveValidatorAppCompatSpinner.getId()) {
                    if (onFieldClickListener != null) {
                        onFieldClickListener.onFieldClick(FieldFiller.this);
                    }
                } else if (v.getId() == imgDelete.getId()) {
                    // The reset runs before onDeleteClick, so the listener already sees empty
                    // input text and the default state.
                    if (canHandleDeleteButton) {
                        setDefaultMode();
                    }
                    if (onFieldClickListener != null) {
                        onFieldClickListener.onDeleteClick(FieldFiller.this);
                    }
                }
            }
        };

        inActiveValidatorAppCompatSpinner.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
    }

    /**
     * Like the setters below it, stores the value and rebuilds the whole UI at once, so several
     * changes in a row each cost a full rebuild.
     */
    public void setLabel(String label) {
        this.label = label;
        buildUi();
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
        buildUi();
    }

    public void setHasValidationState(boolean hasValidationState) {
        this.hasValidationState = hasValidationState;
        buildUi();
    }

    public void setHasDeleteButton(boolean hasDeleteButton) {
        this.hasDeleteButton = hasDeleteButton;
        buildUi();
    }

    public void setMessage(String message) {
        this.message = message;
        buildUi();
    }

    /**
     * Applies both values in a single rebuild; for example, setMessage(text, MESSAGE_TYPE_ERROR)
     * shows the text in errorColor.
     */
    public void setMessage(String message, int messageType) {
        this.message = message;
        this.messageType = messageType;
        buildUi();
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        buildUi();
    }

    public void setGuideColor(int guideColor) {
        this.guideColor = guideColor;
        buildUi();
    }

    /**
     * With code 3, buildUi also sets the hidden-delete flag, which takes effect on the following
     * rebuild.
     */
    public void setCurrentValidationState(int currentValidationState) {
        this.currentValidationState = currentValidationState;
        buildUi();
    }

    public void setCorrectValidationColor(int correctValidationColor) {
        this.correctValidationColor = correctValidationColor;
        buildUi();
    }

    public void setErrorValidationColor(int errorValidationColor) {
        this.errorValidationColor = errorValidationColor;
        buildUi();
    }

    public void setDefaultValidationColor(int defaultValidationColor) {
        this.defaultValidationColor = defaultValidationColor;
        buildUi();
    }

    public void setDeleteButtonColor(int deleteButtonColor) {
        this.deleteButtonColor = deleteButtonColor;
        buildUi();
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
        buildUi();
    }

    /**
     * Returns one of the private codes 1, 2 or 3, or whatever value was passed to
     * setCurrentValidationState.
     */
    public int getCurrentValidationState() {
        return currentValidationState;
    }

    /**
     * No rebuild is needed, because the click handler reads this field when the delete icon is
     * tapped.
     */
    public void setCanHandleDeleteButton(boolean canHandleDeleteButton) {
        this.canHandleDeleteButton = canHandleDeleteButton;
    }

    /**
     * Clears the input and hides the delete icon. A message is cleared only when its type is
     * error, so guide text survives the reset.
     */
    public void setDefaultMode() {
        currentValidationState = VALIDATION_STATE_DEFAULT;
        inputText = "";
        mustHideDeleteButton = true;
        if (messageType == MESSAGE_TYPE_ERROR) {

            message = "";
        }
        buildUi();
    }

    /**
     * Shows the given text with the correct-state icon and allows the delete icon. The icon then
     * appears when hasDeleteButton is true and the text is non-empty.
     */
    public void setCorrectMode(String inputText) {
        currentValidationState = VALIDATION_STATE_CORRECT;
        this.inputText = inputText;
        mustHideDeleteButton = false;
        if (messageType == MESSAGE_TYPE_ERROR) {

            message = "";
        }
        buildUi();
    }

    /**
     * Switches to the error icon but keeps the current input text and message. An error message
     * has to be supplied separately, for example through setMessage with MESSAGE_TYPE_ERROR.
     */
    public void setErrorMode() {
        currentValidationState = VALIDATION_STATE_ERROR;
        mustHideDeleteButton = false;
        buildUi();
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * The click handler reads this field at click time; passing null turns off both callbacks.
     */
    public void setOnFieldClickListener(OnFieldClickListener onFieldClickListener) {
        this.onFieldClickListener = onFieldClickListener;
        buildUi();
    }


    /**
     * Copies every display field, including the hidden-delete flag, into the saved state alongside
     * the superclass state. The click listener is not part of it.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        FieldFillerSavedState savedState = new FieldFillerSavedState(superState);
        savedState.setLabel(label);
        savedState.setInputText(inputText);
        savedState.setMessage(message);
        savedState.setHasValidationState(hasValidationState);
        savedState.setHasDeleteButton(hasDeleteButton);
        savedState.setMustHideDeleteButton(mustHideDeleteButton);
        savedState.setCanHandleDeleteButton(canHandleDeleteButton);
        savedState.setMessageType(messageType);
        savedState.setErrorColor(errorColor);
        savedState.setGuideColor(guideColor);
        savedState.setCurrentValidationState(currentValidationState);
        savedState.setCorrectValidationColor(correctValidationColor);
        savedState.setErrorValidationColor(errorValidationColor);
        savedState.setDefaultValidationColor(defaultValidationColor);
        savedState.setDeleteButtonColor(deleteButtonColor);
        savedState.setCorrectValidationIcon(correctValidationIcon);
        savedState.setErrorValidationIcon(errorValidationIcon);
        savedState.setDefaultValidationIcon(defaultValidationIcon);
        savedState.setDeleteButtonIcon(deleteButtonIcon);

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state object not of this class is ignored.
        if (!(state instanceof FieldFillerSavedState)) {
            return;
        }

        FieldFillerSavedState savedState = (FieldFillerSavedState) state;
        label = savedState.getLabel();
        inputText = savedState.getInputText();
        message = savedState.getMessage();
        hasValidationState = savedState.isHasValidationState();
        hasDeleteButton = savedState.isHasDeleteButton();
        mustHideDeleteButton = savedState.isMustHideDeleteButton();
        canHandleDeleteButton = savedState.isCanHandleDeleteButton();
        messageType = savedState.getMessageType();
        errorColor = savedState.getErrorColor();
        guideColor = savedState.getGuideColor();
        currentValidationState = savedState.getCurrentValidationState();
        correctValidationColor = savedState.getCorrectValidationColor();
        errorValidationColor = savedState.getErrorValidationColor();
        defaultValidationColor = savedState.getDefaultValidationColor();
        deleteButtonColor = savedState.getDeleteButtonColor();
        correctValidationIcon = savedState.getCorrectValidationIcon();
        errorValidationIcon = savedState.getErrorValidationIcon();
        defaultValidationIcon = savedState.getDefaultValidationIcon();
        deleteButtonIcon = savedState.getDeleteButtonIcon();

        // Rebuilds from the restored fields before handing the superclass state on.
        buildUi();

        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * Carries the field values through a Parcel. The Parcel constructor and writeToParcel must
     * keep exactly the same field order and types; otherwise every later value is read into the
     * wrong field.
     */
    private static class FieldFillerSavedState extends BaseSavedState {
        private String label;
        private String inputText;
        private String message;
        private boolean hasValidationState;
        private boolean hasDeleteButton;
        private boolean mustHideDeleteButton;
        private boolean canHandleDeleteButton;
        private int messageType;
        private int errorColor;
        private int guideColor;
        private int currentValidationState;
        private int correctValidationColor;
        private int errorValidationColor;
        private int defaultValidationColor;
        private int deleteButtonColor;
        private int correctValidationIcon;
        private int errorValidationIcon;
        private int defaultValidationIcon;
        private int deleteButtonIcon;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setInputText(String inputText) {
            this.inputText = inputText;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setHasValidationState(boolean hasValidationState) {
            this.hasValidationState = hasValidationState;
        }

        public void setHasDeleteButton(boolean hasDeleteButton) {
            this.hasDeleteButton = hasDeleteButton;
        }

        public void setMustHideDeleteButton(boolean mustHideDeleteButton) {
            this.mustHideDeleteButton = mustHideDeleteButton;
        }

        public void setCanHandleDeleteButton(boolean canHandleDeleteButton) {
            this.canHandleDeleteButton = canHandleDeleteButton;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setErrorColor(int errorColor) {
            this.errorColor = errorColor;
        }

        public void setGuideColor(int guideColor) {
            this.guideColor = guideColor;
        }

        public void setCurrentValidationState(int currentValidationState) {
            this.currentValidationState = currentValidationState;
        }

        public void setCorrectValidationColor(int correctValidationColor) {
            this.correctValidationColor = correctValidationColor;
        }

        public void setErrorValidationColor(int errorValidationColor) {
            this.errorValidationColor = errorValidationColor;
        }

        public void setDefaultValidationColor(int defaultValidationColor) {
            this.defaultValidationColor = defaultValidationColor;
        }

        public void setDeleteButtonColor(int deleteButtonColor) {
            this.deleteButtonColor = deleteButtonColor;
        }

        public void setCorrectValidationIcon(int correctValidationIcon) {
            this.correctValidationIcon = correctValidationIcon;
        }

        public void setErrorValidationIcon(int errorValidationIcon) {
            this.errorValidationIcon = errorValidationIcon;
        }

        public void setDefaultValidationIcon(int defaultValidationIcon) {
            this.defaultValidationIcon = defaultValidationIcon;
        }

        public void setDeleteButtonIcon(int deleteButtonIcon) {
            this.deleteButtonIcon = deleteButtonIcon;
        }

        public String getLabel() {
            return label;
        }

        public String getInputText() {
            return inputText;
        }

        public String getMessage() {
            return message;
        }

        public boolean isHasValidationState() {
            return hasValidationState;
        }

        public boolean isHasDeleteButton() {
            return hasDeleteButton;
        }

        public boolean isMustHideDeleteButton() {
            return mustHideDeleteButton;
        }

        public boolean isCanHandleDeleteButton() {
            return canHandleDeleteButton;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getErrorColor() {
            return errorColor;
        }

        public int getGuideColor() {
            return guideColor;
        }

        public int getCurrentValidationState() {
            return currentValidationState;
        }

        public int getCorrectValidationColor() {
            return correctValidationColor;
        }

        public int getErrorValidationColor() {
            return errorValidationColor;
        }

        public int getDefaultValidationColor() {
            return defaultValidationColor;
        }

        public int getDeleteButtonColor() {
            return deleteButtonColor;
        }

        public int getCorrectValidationIcon() {
            return correctValidationIcon;
        }

        public int getErrorValidationIcon() {
            return errorValidationIcon;
        }

        public int getDefaultValidationIcon() {
            return defaultValidationIcon;
        }

        public int getDeleteButtonIcon() {
            return deleteButtonIcon;
        }

        /**
         * Used on save, wrapping the state returned by the superclass.
         */
        public FieldFillerSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them, after the superclass state.
         */
        private FieldFillerSavedState(Parcel parcel) {
            super(parcel);
            label = parcel.readString();
            inputText = parcel.readString();
            message = parcel.readString();
            // Booleans are stored as single bytes: 1 for true, 0 for false.
            hasValidationState = parcel.readByte() != 0;
            hasDeleteButton = parcel.readByte() != 0;
            mustHideDeleteButton = parcel.readByte() != 0;
            canHandleDeleteButton = parcel.readByte() != 0;
            messageType = parcel.readInt();
            errorColor = parcel.readInt();
            guideColor = parcel.readInt();
            currentValidationState = parcel.readInt();
            correctValidationColor = parcel.readInt();
            errorValidationColor = parcel.readInt();
            defaultValidationColor = parcel.readInt();
            deleteButtonColor = parcel.readInt();
            correctValidationIcon = parcel.readInt();
            errorValidationIcon = parcel.readInt();
            defaultValidationIcon = parcel.readInt();
            deleteButtonIcon = parcel.readInt();

        }

        /**
         * The superclass state is written first, matching the constructor, which reads it before
         * the fields.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeString(label);
            parcel.writeString(inputText);
            parcel.writeString(message);
            parcel.writeByte((byte) (hasValidationState ? 1 : 0));
            parcel.writeByte((byte) (hasDeleteButton ? 1 : 0));
            parcel.writeByte((byte) (mustHideDeleteButton ? 1 : 0));
            parcel.writeByte((byte) (canHandleDeleteButton ? 1 : 0));
            parcel.writeInt(messageType);
            parcel.writeInt(errorColor);
            parcel.writeInt(guideColor);
            parcel.writeInt(currentValidationState);
            parcel.writeInt(correctValidationColor);
            parcel.writeInt(errorValidationColor);
            parcel.writeInt(defaultValidationColor);
            parcel.writeInt(deleteButtonColor);
            parcel.writeInt(correctValidationIcon);
            parcel.writeInt(errorValidationIcon);
            parcel.writeInt(defaultValidationIcon);
            parcel.writeInt(deleteButtonIcon);
        }

        /**
         * Required by Parcelable: builds saved states from a Parcel through the private
         * constructor, and sizes arrays of them.
         */
        public static final Parcelable.Creator<FieldFillerSavedState> CREATOR = new Parcelable.Creator<FieldFillerSavedState>() {
            @Override
            public FieldFillerSavedState createFromParcel(Parcel parcel) {
                return new FieldFillerSavedState(parcel);
            }

            @Override
            public FieldFillerSavedState[] newArray(int size) {
                return new FieldFillerSavedState[size];
            }
        };
    }
}
