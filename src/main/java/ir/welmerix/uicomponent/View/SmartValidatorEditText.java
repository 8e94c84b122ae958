/*
 * Builds a validated text input from an inflated layout: a text field wrapped in a TextInputLayout
 * for its floating label, a clear button, an icon showing the correct, error or default state, and
 * a coloured message line. initialize finds the children, then reads XML attributes into fields.
 * buildUi pushes every field onto the children, while changeMode refreshes only the icon and the
 * message. Each public setter changes one field and calls buildUi, and a text watcher keeps
 * inputText in step with typing and can switch to the correct state. A nested saved state carries
 * most fields across recreation.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Listener.OnTextChangeListener;
import ir.welmerix.uicomponent.R;

public class SmartValidatorEditText extends LinearLayout {
    /*message type*/
    public static final int MESSAGE_TYPE_ERROR = 1;
    public static final int MESSAGE_TYPE_GUIDE = 2;

    private ImageView imgClean;
    private ImageView imgState;
    private TextInputLayout txtInputLayout;
    private AppCompatEditText edtInput;
    private MainTextView txtMessage;

    /*Attributes*/
    private int errorColor;
    private int guideColor;
    /**
     * Drawable resource ids for the state icon, one per input state; handleAttributeSet falls back
     * to the library's circle drawables.
     */
    private int correctStateIcon;
    private int errorStateIcon;
    private int defaultStateIcon;
    private String label;
    private String message;
    /**
     * Mirror of the field's text, written by the text watcher on every edit and by setInput,
     * cleanInput and restore, and read by getInput; it stays null on a view built without
     * attributes until some text is set.
     */
    private String inputText;
    private int messageType;
    /**
     * Holds InputType flags passed straight to setInputType; only values read from XML are
     * translated from the attribute codes first.
     */
    private int inputType;
    private boolean isCorrectOnFill;
    private boolean isInputEnable;
    private boolean isSingleLine;
    /**
     * One of the INPUT_STATE constants, or whatever integer the XML attribute gives; an unknown
     * value matches no case and leaves the state icon unchanged.
     */
    private int currentInputState;
    private int textColor = 0xFF000000;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX; the field default and the attribute
     * fallback are both 14 px.
     */
    private int textSize = 14;

    /*input state*/
    private static final int INPUT_STATE_CORRECT = 1;
    private static final int INPUT_STATE_ERROR = 2;
    private static final int INPUT_STATE_DEFAULT = 3;

    /**
     * Receives this view and the new text after every change of the field's text, including the
     * changes buildUi makes when it rewrites the text.
     */
    private OnTextChangeListener onTextChangeListener;

    /**
     * Without attributes nothing is read and buildUi is not run, so every field keeps its initial
     * value (0, false or null, with black text at 14 pixels) until a setter rebuilds the view.
     */
    public SmartValidatorEditText(Context context) {
        super(context);
        initialize(null);
    }

    /**
     * Used for XML inflation, so attributes are read and the UI is built at once.
     */
    public SmartValidatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public SmartValidatorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(value = 21)
    public SmartValidatorEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initialize(attrs);
    }

    /**
     * initialize necessary objects for this view and call handleAttributeSet method
     *
     * @param attrs Attribute set if there is , otherwise null
     */
    private void initialize(AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children under this view and returns
        // this view, so the lookups below search its own children.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.validator_edit_text, this, true);
        imgClean = (ImageView) view.findViewById(R.id.imgClean);
        imgState = (ImageView) view.findViewById(R.id.imgState);
        txtInputLayout = (TextInputLayout) view.findViewById(R.id.txtInputLayout);
        edtInput = (AppCompatEditText) view.findViewById(R.id.edtInput);
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage);
        // The inner field does not save its own state, as in SmartEditText: several of these views
        // in one hierarchy would otherwise share the saved state of R.id.edtInput.
        edtInput.setSaveEnabled(false);
        // The floating label and the field share the main typeface from TypefaceHelper.
        txtInputLayout.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        edtInput.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanInput();
            }
        };
        // The watcher is attached before handleAttributeSet, so the setText inside buildUi during
        // construction already runs it; the listener is still null then, so nothing is notified.
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps inputText equal to the field; typing "ab" stores "ab". Non-empty text
                // shows the clear button.
                inputText = s.toString();
                if (s.length() > 0) {
                    showClearButton();
                    if (isCorrectOnFill) {
                        // This check keeps setCorrectState from running on every keystroke; its
                        // first run also clears any non-guide message.
                        if (currentInputState != INPUT_STATE_CORRECT) {
                            setCorrectState();
                        }
                    }
                } else {
                    // Emptying the field hides the clear button but leaves the state icon as it
                    // was.
                    hideClearButton();
                }
                // Moves the cursor to the end only when the text has no cursor yet, so edits made
                // in the middle of the text keep their position.
                if (edtInput.getSelectionEnd() < 0) {
                    edtInput.setSelection(inputText.length());
                }
                // The listener is called last, after the clear button and the state already
                // reflect the new text.
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(SmartValidatorEditText.this, inputText);
                }
            }
        });
        imgClean.setOnClickListener(clickListener);
        // Attributes are handled last because buildUi needs every child view found above.
        handleAttributeSet(attrs);
    }

    /**
     * Handle attribute set if there is one
     *
     * @param attrs Attribute set
     */
    private void handleAttributeSet(AttributeSet attrs) {

        if (attrs != null) {
            // The TypedArray is recycled after all reads and before buildUi.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatorEditText);
            //definition of attributes
            errorColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_errorColor, 0xFFFF0000);
            guideColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_guideColor, 0xFF888888);
            correctStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_correctStateIcon, R.drawable.ic_marked_circle_black);
            errorStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_errorStateIcon, R.drawable.ic_cross_circle_black);
            defaultStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_defaultStateIcon, R.drawable.ic_blank_circle_black);
            label = typedArray.getString(R.styleable.ValidatorEditText_vEdt_label);
            message = typedArray.getString(R.styleable.ValidatorEditText_vEdt_message);
            inputText = typedArray.getString(R.styleable.ValidatorEditText_vEdt_inputText);
            // Missing attributes fall back to guide messages, text input, correct-on-fill on,
            // multi-line allowed, input enabled, default state and black 14 px text.
            messageType = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_messageType, MESSAGE_TYPE_GUIDE);
            inputType = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_inputType, InputType.TYPE_CLASS_TEXT);
            isCorrectOnFill = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isCorrectOnFill, true);
            isSingleLine = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isSingleLine, false);
            isInputEnable = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isInputEnable, true);
            currentInputState = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_currentInputState, INPUT_STATE_DEFAULT);
            textColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_textColor, 0xFF000000);
            // getDimensionPixelSize converts a dimension such as 14sp to whole pixels; the
            // fallback 14 is already taken as pixels.
            textSize = typedArray.getDimensionPixelSize(R.styleable.ValidatorEditText_vEdt_textSize, 14);
            // Attribute codes become InputType flags: 1 gives multi-line text, 2 a number, 3
            // password text, and other values are kept as raw flags. TYPE_CLASS_TEXT is itself 1,
            // so the default also takes case 1 and gives multi-line text.
            switch (inputType) {
                case 1:
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    break;
                case 2:
                    inputType = InputType.TYPE_CLASS_NUMBER;
                    break;
                case 3:
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            typedArray.recycle();
            buildUi();
        }
    }

    /**
     * Show clear button
     */
    private void showClearButton() {
        imgClean.setVisibility(VISIBLE);
    }

    /**
     * Hide clear button
     */
    private void hideClearButton() {
        imgClean.setVisibility(GONE);
    }

    /**
     * Clear all data from input
     */
    private void cleanInput() {
        // Runs when the clear button is clicked. Error messages are dropped and guide messages
        // stay. setDefaultState then sees empty text, so isCorrectOnFill cannot force the correct
        // icon, and buildUi empties the field, which runs the watcher and hides the clear button.
        inputText = "";
        if (messageType == MESSAGE_TYPE_ERROR) {
            message = "";
        }
        setDefaultState();
        buildUi();
    }

    /**
     * Set message of input
     *
     * @param type    type of message
     * @param message message content
     */
    public void setMessage(int type, String message) {
        // Stores both values and then rebuilds the whole UI, which also rewrites the field's text
        // and so notifies the text listener.
        this.message = message;
        this.messageType = type;
        buildUi();
    }

    /**
     * Remove message of input
     */
    public void removeMessage() {
        // Only the message view is cleared; the message field keeps its text, so the next buildUi
        // or state change shows it again.
        txtMessage.setVisibility(GONE);
        txtMessage.setText("");
        txtMessage.setTextColor(guideColor);
    }

    /**
     * Set input content
     *
     * @param input input content
     */
    public void setInput(String input) {
        // Null or empty input empties the field, and non-empty input puts the cursor at its end.
        // With isCorrectOnFill on, any non-empty input such as "42" moves the view to the correct
        // state.
        this.inputText = input;
        buildUi();
    }

    /**
     * Get input content
     *
     * @return Input content
     */
    public String getInput() {
        // Matches the field after any edit because the watcher updates it; it is null on a view
        // built without attributes before any text was set.
        return inputText;
    }

    /**
     * Change view to correct state
     */
    public void setCorrectState() {
        // Entering the correct state clears an error or any other non-guide message; a guide
        // message stays visible.
        currentInputState = INPUT_STATE_CORRECT;
        if (message != null && !message.equals("")) {
            if (messageType != MESSAGE_TYPE_GUIDE) {
                message = "";
            }
        }
        changeMode();
    }

    /**
     * Change view to error state
     */
    public void setErrorState() {
        // With isCorrectOnFill on and non-empty text, changeMode overrides this with the correct
        // state, so setErrorState on "abc" still shows the correct icon. To show an error on
        // filled text, isCorrectOnFill has to be off first.
        currentInputState = INPUT_STATE_ERROR;
        changeMode();
    }

    /**
     * Change view to default state
     */
    public void setDefaultState() {
        // The same fill rule applies, so a filled field with isCorrectOnFill on shows the correct
        // icon instead.
        currentInputState = INPUT_STATE_DEFAULT;
        changeMode();
    }

    /**
     * change mode of view and update ui
     */
    private void changeMode() {
        // Refreshes only the icon and the message, unlike buildUi, so it never touches the field's
        // text or runs the watcher. The fill rule is checked first and wins over the state just
        // set.
        if (isCorrectOnFill && inputText != null && !inputText.equals("")) {
            currentInputState = INPUT_STATE_CORRECT;
        }
        switch (currentInputState) {
            case INPUT_STATE_CORRECT:
                imgState.setImageResource(correctStateIcon);
                break;
            case INPUT_STATE_ERROR:
                imgState.setImageResource(errorStateIcon);
                break;
            case INPUT_STATE_DEFAULT:
                imgState.setImageResource(defaultStateIcon);
                break;
        }
        if (message != null && !message.equals("")) {
            txtMessage.setVisibility(VISIBLE);
            txtMessage.setText(message);
            switch (messageType) {
                case MESSAGE_TYPE_ERROR:
                    txtMessage.setTextColor(errorColor);
                    break;
                case MESSAGE_TYPE_GUIDE:
                    txtMessage.setTextColor(guideColor);
            }
        } else {
            txtMessage.setVisibility(GONE);
        }
    }

    /**
     * Update ui base on attributes
     */
    private void buildUi() {
        // Applies every field to the children: label, then the same icon and message steps as
        // changeMode, then the text and the field settings.
        txtInputLayout.setHint(label);
        if (isCorrectOnFill && inputText != null && !inputText.equals("")) {
            currentInputState = INPUT_STATE_CORRECT;
        }
        switch (currentInputState) {
            case INPUT_STATE_CORRECT:
                imgState.setImageResource(correctStateIcon);
                break;
            case INPUT_STATE_ERROR:
                imgState.setImageResource(errorStateIcon);
                break;
            case INPUT_STATE_DEFAULT:
                imgState.setImageResource(defaultStateIcon);
                break;
        }
        if (inputText != null && !inputText.equals("")) {
            // setText runs the text watcher at once, which stores the same string in inputText,
            // may call setCorrectState and notifies the listener; setSelection then puts the
            // cursor at the end.
            edtInput.setText(inputText);
            edtInput.setSelection(inputText.length());
        } else {
            // A null inputText becomes an empty field, and the watcher then stores "" in
            // inputText.
            edtInput.setText("");
        }
        if (message != null && !message.equals("")) {
            txtMessage.setVisibility(VISIBLE);
            txtMessage.setText(message);
            switch (messageType) {
                case MESSAGE_TYPE_ERROR:
                    txtMessage.setTextColor(errorColor);
                    break;
                case MESSAGE_TYPE_GUIDE:
                    txtMessage.setTextColor(guideColor);
            }
        } else {
            txtMessage.setVisibility(GONE);
        }
        // The field settings are applied on every rebuild, so a setter for any one of them also
        // re-applies the other four.
        edtInput.setInputType(inputType);
        edtInput.setSingleLine(isSingleLine);
        edtInput.setEnabled(isInputEnable);
        edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        edtInput.setTextColor(textColor);
    }

    /**
     * Set label of input
     *
     * @param label label content
     */
    public void setLabel(String label) {
        // The label is shown as the TextInputLayout hint; the rebuild also rewrites the text and
        // notifies the listener.
        this.label = label;
        buildUi();
    }

    /**
     * Set is correct on fill of input
     *
     * @param isCorrectOnFill change view state on fill input automatically
     */
    public void setIsCorrectOnFill(boolean isCorrectOnFill) {
        // Turning this on with text present switches to the correct state in buildUi; turning it
        // off does not move back from the correct state on its own.
        this.isCorrectOnFill = isCorrectOnFill;
        buildUi();
    }

    /**
     * Set input Type of input
     *
     * @param inputType Input type
     */
    public void setInputType(int inputType) {
        // Takes raw InputType flags; the XML codes 1 to 3 are not translated here, so passing 3
        // gives the phone class, not password text.
        this.inputType = inputType;
        buildUi();
    }

    /**
     * Set is single line
     *
     * @param is_single_line Single line
     */
    public void setIsSingleLine(boolean is_single_line) {
        this.isSingleLine = is_single_line;
        buildUi();
    }

    /**
     * Set enable for input
     *
     * @param is_input_enable enable input
     */
    public void setIsInputEnable(boolean is_input_enable) {
        this.isInputEnable = is_input_enable;
        buildUi();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores eleven values: two colours, three icons, label, text, message, message type,
        // state and isCorrectOnFill. Input type, single-line, enabled flag, text colour and text
        // size are not stored, so a restore leaves them as this instance already holds them.
        Parcelable parcelable = super.onSaveInstanceState();
        ValidatorEditTextSavedState smartEditTextSavedState = new ValidatorEditTextSavedState(parcelable);
        smartEditTextSavedState.setErrorColor(errorColor);
        smartEditTextSavedState.setGuideColor(guideColor);
        smartEditTextSavedState.setCorrectStateIcon(correctStateIcon);
        smartEditTextSavedState.setErrorStateIcon(errorStateIcon);
        smartEditTextSavedState.setDefaultStateIcon(defaultStateIcon);
        smartEditTextSavedState.setLabel(label);
        smartEditTextSavedState.setInputText(inputText);
        smartEditTextSavedState.setMessage(message);
        smartEditTextSavedState.setMessageType(messageType);
        smartEditTextSavedState.setCurrentState(currentInputState);
        smartEditTextSavedState.setIsCorrectOnFill(isCorrectOnFill);
        return smartEditTextSavedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Fields are assigned before buildUi so the rebuilt view shows the restored text, message
        // and state, and the parent state inside the wrapper goes to super.
        if (state instanceof ValidatorEditTextSavedState) {
            ValidatorEditTextSavedState smartEditTextSavedState = (ValidatorEditTextSavedState) state;
            errorColor = smartEditTextSavedState.getErrorColor();
            guideColor = smartEditTextSavedState.getGuideColor();
            correctStateIcon = smartEditTextSavedState.getCorrectStateIcon();
            errorStateIcon = smartEditTextSavedState.getErrorStateIcon();
            defaultStateIcon = smartEditTextSavedState.getDefaultStateIcon();
            label = smartEditTextSavedState.getLabel();
            inputText = smartEditTextSavedState.getInputText();
            message = smartEditTextSavedState.getMessage();
            messageType = smartEditTextSavedState.getMessageType();
            currentInputState = smartEditTextSavedState.getCurrentState();
            isCorrectOnFill = smartEditTextSavedState.isCorrectOnFill();
            super.onRestoreInstanceState(smartEditTextSavedState.getSuperState());
            buildUi();
        }
    }

    /**
     * @param onTextChangeListener listener notified when the input text changes
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        // Replaces any previous listener; null stops the notifications.
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * Parcelable holder for the eleven values saved in onSaveInstanceState, stacked on top of the
     * LinearLayout's own saved state.
     */
    private static class ValidatorEditTextSavedState extends BaseSavedState {
        private int errorColor;
        private int guideColor;
        private int correctStateIcon;
        private int errorStateIcon;
        private int defaultStateIcon;
        private String label;
        private String inputText;
        private String message;
        private int messageType;
        private int currentState;
        private boolean isCorrectOnFill;

        /**
         * Set error color
         *
         * @param errorColor error color
         */
        public void setErrorColor(int errorColor) {
            this.errorColor = errorColor;
        }

        /**
         * Set guide color
         *
         * @param guideColor guide color
         */
        public void setGuideColor(int guideColor) {
            this.guideColor = guideColor;
        }

        /**
         * Set correct state icon
         *
         * @param correctStateIcon correct state icon
         */
        public void setCorrectStateIcon(int correctStateIcon) {
            this.correctStateIcon = correctStateIcon;
        }

        /**
         * Set error state icon
         *
         * @param errorStateIcon error state icon
         */
        public void setErrorStateIcon(int errorStateIcon) {
            this.errorStateIcon = errorStateIcon;
        }

        /**
         * Set default state icon
         *
         * @param defaultStateIcon default state icon
         */
        public void setDefaultStateIcon(int defaultStateIcon) {
            this.defaultStateIcon = defaultStateIcon;
        }

        /**
         * Set label
         *
         * @param label label
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Set message
         *
         * @param message message
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Set input text
         *
         * @param inputText input text
         */
        public void setInputText(String inputText) {
            this.inputText = inputText;
        }

        /**
         * Set message type
         *
         * @param messageType message type
         */
        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        /**
         * Set current state
         *
         * @param currentState current state
         */
        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        /**
         * Set is correct on fill
         *
         * @param isCorrectOnFill is correct on fill
         */
        public void setIsCorrectOnFill(boolean isCorrectOnFill) {
            this.isCorrectOnFill = isCorrectOnFill;
        }

        /**
         * Get error color
         *
         * @return error color
         */
        public int getErrorColor() {
            return errorColor;
        }

        /**
         * Get guide color
         *
         * @return guide color
         */
        public int getGuideColor() {
            return guideColor;
        }

        /**
         * Get correct state icon
         *
         * @return correct state icon
         */
        public int getCorrectStateIcon() {
            return correctStateIcon;
        }

        /**
         * Get error state icon
         *
         * @return error state icon
         */
        public int getErrorStateIcon() {
            return errorStateIcon;
        }

        /**
         * Get default state icon
         *
         * @return default state icon
         */
        public int getDefaultStateIcon() {
            return defaultStateIcon;
        }

        /**
         * Get label
         *
         * @return label
         */
        public String getLabel() {
            return label;
        }

        /**
         * Get message
         *
         * @return message
         */
        public String getMessage() {
            return message;
        }

        /**
         * Get input text
         *
         * @return input text
         */
        public String getInputText() {
            return inputText;
        }

        /**
         * Get message type
         *
         * @return message type
         */
        public int getMessageType() {
            return messageType;
        }

        /**
         * Get current state
         *
         * @return current state
         */
        public int getCurrentState() {
            return currentState;
        }

        /**
         * Get is correct on fill
         *
         * @return is correct on fill
         */
        public boolean isCorrectOnFill() {
            return isCorrectOnFill;
        }

        /**
         * Parcelable requires this CREATOR to rebuild saved states from a parcel through the
         * private constructor.
         */
        public static final Creator<ValidatorEditTextSavedState> CREATOR =
                new Creator<ValidatorEditTextSavedState>() {

                    @Override
                    public ValidatorEditTextSavedState createFromParcel(Parcel source) {
                        return new ValidatorEditTextSavedState(source);
                    }

                    @Override
                    public ValidatorEditTextSavedState[] newArray(int size) {
                        return new ValidatorEditTextSavedState[size];
                    }
                };

        /**
         * Constructor called from {@link SmartValidatorEditText#onSaveInstanceState()}
         */
        public ValidatorEditTextSavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private ValidatorEditTextSavedState(Parcel parcel) {
            // Reads in exactly the order writeToParcel writes: five ints, label, message, message
            // type, state, input text, then the flag as an int. Any change to one side must be
            // mirrored in the other, or every later value lands in the wrong field.
            super(parcel);
            errorColor = parcel.readInt();
            guideColor = parcel.readInt();
            correctStateIcon = parcel.readInt();
            errorStateIcon = parcel.readInt();
            defaultStateIcon = parcel.readInt();
            label = parcel.readString();
            message = parcel.readString();
            messageType = parcel.readInt();
            currentState = parcel.readInt();
            inputText = parcel.readString();
            isCorrectOnFill = parcel.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            // The parent state is written first, matching super(parcel) at the start of the
            // reading constructor.
            super.writeToParcel(destination, flags);
            destination.writeInt(errorColor);
            destination.writeInt(guideColor);
            destination.writeInt(correctStateIcon);
            destination.writeInt(errorStateIcon);
            destination.writeInt(defaultStateIcon);
            destination.writeString(label);
            destination.writeString(message);
            destination.writeInt(messageType);
            destination.writeInt(currentState);
            destination.writeString(inputText);
            // The boolean travels as 1 or 0, and the reader treats any non-zero value as true.
            destination.writeInt(isCorrectOnFill ? 1 : 0);
        }
    }
}
