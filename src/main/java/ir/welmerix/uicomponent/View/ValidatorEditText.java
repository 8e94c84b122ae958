/*
 * Wraps a labelled text field with a state icon, a clear button and a coloured message line, and
 * keeps what it shows in fields that buildUi copies onto the inflated child views. Every public
 * setter stores its value and then calls buildUi, so the fields are the source of truth and the
 * views are redrawn from them each time. Typing flows the other way: the TextWatcher copies the
 * edited text into inputText, toggles the clear button and may switch to the correct state. The
 * values are also packed into a BaseSavedState subclass so they survive view state save and
 * restore.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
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

public class ValidatorEditText extends LinearLayout {

    /**
     * Constants
     */
    public static final int MESSAGE_TYPE_ERROR = 1;
    /**
     * ERROR messages use errorColor and are dropped by cleanInput and setCorrectState; GUIDE
     * messages use guideColor and survive both.
     */
    public static final int MESSAGE_TYPE_GUIDE = 2;

    /**
     * Constructor
     *
     * @param context
     */
    public ValidatorEditText(Context context) {
        super(context);
        // With null attributes handleAttributeSet does nothing, so buildUi does not run here and
        // all fields keep Java defaults (0, false, null) until a public setter calls buildUi.
        initialize(null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public ValidatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ValidatorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ValidatorEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    /**
     * Is Called By Constructor
     *
     * @param attrs
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout means the layout's children become children of this view,
        // and the returned view is this view, so the lookups below search inside it.
        View view = layoutInflater.inflate(R.layout.validator_edit_text, this, true);

        imgClean = (ImageView) view.findViewById(R.id.imgClean);
        imgState = (ImageView) view.findViewById(R.id.imgState);
        txtInputLayout = (TextInputLayout) view.findViewById(R.id.txtInputLayout);
        edtInput = (AppCompatEditText) view.findViewById(R.id.edtInput);
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage);

        // Keeps the inner EditText out of view state saving, so its text comes back only through
        // this view's own saved state and the inputText field.
        edtInput.setSaveEnabled(false);

        txtInputLayout.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        edtInput.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanInput();
            }
        };

        // Runs for typing and also for every edtInput.setText made by buildUi, so inputText and
        // the listener are updated on programmatic changes too.
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                inputText = editable.toString();

                if (editable.length() > 0) {
                    showClearButton();

                    // The state check stops a loop: buildUi already marks filled text as correct
                    // before it calls setText, so when that setText re-enters this watcher the
                    // state is already correct and setCorrectState is skipped.
                    if (isCorrectOnFill && currentInputState != INPUT_STATE_CORRECT)
                        setCorrectState();
                } else {
                    hideClearButton();
                }

                // Moves the caret to the end only when the text has no caret yet, so edits made
                // in the middle of the text keep their position.
                if (edtInput.getSelectionEnd() < 0)
                    edtInput.setSelection(inputText.length());

                // Called on each text change, including the ones caused by setInput, cleanInput or
                // any other buildUi call, not only on typing.
                if (onTextChangeListener != null)
                    onTextChangeListener.onTextChange(ValidatorEditText.this, inputText);
            }
        });

        imgClean.setOnClickListener(onClickListener);

        // Must come after the findViewById calls, because handleAttributeSet ends in buildUi,
        // which writes to those views.
        handleAttributeSet(attrs);
    }

    /**
     * Is Called By Initialize Function
     *
     * @param attrs
     */
    private void handleAttributeSet(AttributeSet attrs) {
        //-- Get Attributes ---
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatorEditText);

            // Each value falls back to the given default when the XML leaves the attribute out,
            // for example errorColor becomes Color.RED.
            errorColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_errorColor, Color.RED);
            guideColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_guideColor, Color.GRAY);
            correctStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_correctStateIcon, R.drawable.ic_marked_circle_black);
            errorStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_errorStateIcon, R.drawable.ic_cross_circle_black);
            defaultStateIcon = typedArray.getResourceId(R.styleable.ValidatorEditText_vEdt_defaultStateIcon, R.drawable.ic_blank_circle_black);
            label = typedArray.getString(R.styleable.ValidatorEditText_vEdt_label);
            message = typedArray.getString(R.styleable.ValidatorEditText_vEdt_message);
            inputText = typedArray.getString(R.styleable.ValidatorEditText_vEdt_inputText);
            messageType = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_messageType, MESSAGE_TYPE_GUIDE);
            // Read as a small code, 1 for text, 2 for number, 3 for password, and turned into
            // InputType flags by the switch below.
            inputType = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_inputType, 1);
            isCorrectOnFill = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isCorrectOnFill, true);
            isSingleLine = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isSingleLine, false);
            isInputEnable = typedArray.getBoolean(R.styleable.ValidatorEditText_vEdt_isInputEnable, true);
            // Expected to be one of the INPUT_STATE constants (1 correct, 2 error, 3 default),
            // since buildUi only draws an icon for those three values.
            currentInputState = typedArray.getInt(R.styleable.ValidatorEditText_vEdt_currentInputState, INPUT_STATE_DEFAULT);
            textColor = typedArray.getColor(R.styleable.ValidatorEditText_vEdt_textColor, Color.BLACK);
            // The fallback 14 is a pixel count, not sp, and buildUi applies textSize with
            // COMPLEX_UNIT_PX, so the default text is 14 px on any screen.
            textSize = typedArray.getDimensionPixelSize(R.styleable.ValidatorEditText_vEdt_textSize, 14);

            // Maps the XML code to InputType flags, e.g. 3 becomes TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD; any other number is kept as given and used directly as
            // InputType bits.
            switch (inputType) {
                //Text Inputted
                case 1:
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    break;

                //Number Inputted
                case 2:
                    inputType = InputType.TYPE_CLASS_NUMBER;
                    break;

                //Password Inputted
                case 3:
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    break;

                default:
                    break;
            }

            typedArray.recycle();

            // Applies everything just read in one pass; this is the first buildUi call when the
            // view comes from XML.
            buildUi();
        }
    }

    /**
     * This function is responsible for showing the clear button.
     */
    private void showClearButton() {
        imgClean.setVisibility(VISIBLE);
    }

    /**
     * This function is responsible for hiding the clear button.
     */
    private void hideClearButton() {
        imgClean.setVisibility(GONE);
    }

    /**
     * This function is responsible for clearing the EditText.
     */
    private void cleanInput() {
        // Clears the text and any error message but keeps a guide message, then resets to the
        // default state; buildUi's setText("") then fires the watcher, which hides the clear
        // button.
        inputText = "";

        if (messageType == MESSAGE_TYPE_ERROR)
            message = "";

        setDefaultState();
    }

    /**
     * This function set ValidatorEditText Message
     *
     * @param messageType
     * @param message
     */
    public void setMessage(int messageType, String message) {
        // messageType should be MESSAGE_TYPE_ERROR or MESSAGE_TYPE_GUIDE; for any other value
        // buildUi shows the text but leaves its colour unchanged.
        this.message = message;
        this.messageType = messageType;

        buildUi();
    }

    /**
     * This function is responsible Remove ValidatorEditText'S Message.
     */
    public void removeMessage() {
        // Only the views are cleared; the message field is kept, so the next buildUi call from any
        // setter shows the message again.
        txtMessage.setVisibility(GONE);
        txtMessage.setText("");
        txtMessage.setTextColor(guideColor);
    }

    /**
     * This function set ValidatorEditText Input
     *
     * @param input
     */
    public void setInput(String input) {
        // A null or empty input clears the EditText; because buildUi sets the text, the watcher
        // and the OnTextChangeListener fire as well.
        inputText = input;

        buildUi();
    }

    /**
     * This function returns Inputted Text from ValidatorEditText
     *
     * @return ValidatorEditText Input
     */
    public String getInput() {
        return inputText;
    }

    /**
     * This function set ValidatorEditText State to correct
     */
    public void setCorrectState() {
        currentInputState = INPUT_STATE_CORRECT;

        // An error message is dropped when the state turns correct, while a guide message stays
        // visible.
        if (message != null && !message.equals("") && messageType != MESSAGE_TYPE_GUIDE)
            message = "";

        buildUi();
    }

    /**
     * This function set ValidatorEditText State to Error
     */
    public void setErrorState() {
        // When isCorrectOnFill is true and the field has text, buildUi turns this state back to
        // correct before drawing, so the error icon shows only for empty input or when
        // isCorrectOnFill is false.
        currentInputState = INPUT_STATE_ERROR;

        buildUi();
    }

    /**
     * This function set ValidatorEditText State to Default
     */
    public void setDefaultState() {
        currentInputState = INPUT_STATE_DEFAULT;

        buildUi();
    }

    /**
     * This function applies the ValidatorEditText properties and State to its views
     */
    private void buildUi() {
        txtInputLayout.setHint(label);

        // Filled text overrides whatever state was set, so with isCorrectOnFill on, a non-empty
        // field always shows the correct icon.
        if (isCorrectOnFill && inputText != null && !inputText.equals(""))
            currentInputState = INPUT_STATE_CORRECT;

        // A state outside the three constants, such as 0 before any attributes are read, matches
        // no case and leaves the current icon unchanged.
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

        // Setting the text fires the TextWatcher, which copies it back into inputText and updates
        // the clear button; the caret is then put at the end.
        if (inputText != null && !inputText.equals("")) {
            edtInput.setText(inputText);
            edtInput.setSelection(inputText.length());
        } else {
            edtInput.setText("");
        }

        // An empty or null message hides the line entirely instead of showing a blank row.
        if (message != null && !message.equals("")) {
            txtMessage.setVisibility(VISIBLE);
            txtMessage.setText(message);

            switch (messageType) {
                case MESSAGE_TYPE_ERROR:
                    txtMessage.setTextColor(errorColor);
                    break;

                case MESSAGE_TYPE_GUIDE:
                    txtMessage.setTextColor(guideColor);
                    break;
            }
        } else {
            txtMessage.setVisibility(GONE);
        }

        // These settings are reapplied on every buildUi call, so each setter also refreshes input
        // type, size, colour and enabled state.
        edtInput.setSingleLine(isSingleLine);
        edtInput.setEnabled(isInputEnable);
        edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        edtInput.setTextColor(textColor);
        edtInput.setInputType(inputType);
    }

    /**
     * This function Set ValidatorEditText Label
     *
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;

        buildUi();
    }

    /**
     * This function set isCorrectOnFill Property
     *
     * @param isCorrectOnFill
     */
    public void setIsCorrectOnFill(boolean isCorrectOnFill) {
        this.isCorrectOnFill = isCorrectOnFill;

        buildUi();
    }

    /**
     * This function set Input Type
     *
     * @param inputType
     */
    public void setInputType(int inputType) {
        // Takes raw android.text.InputType flags; the 1 to 3 codes handled in handleAttributeSet
        // are not converted here.
        this.inputType = inputType;

        buildUi();
    }

    /**
     * This function set Input is SingleLine
     *
     * @param isSingleLine
     */
    public void setIsSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;

        buildUi();
    }

    /**
     * This function set Input Enable
     *
     * @param isInputEnable
     */
    public void setIsInputEnable(boolean isInputEnable) {
        this.isInputEnable = isInputEnable;

        buildUi();
    }

    /**
     * This function set ValidatorEditText Text Change Listener
     *
     * @param onTextChangeListener
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The parent's state is wrapped inside this object, so onRestoreInstanceState has to
        // unwrap it again with getSuperState.
        Parcelable superState = super.onSaveInstanceState();

        ValidatorEditTextSavedState smartEditTextSavedState = new ValidatorEditTextSavedState(superState);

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
        // Only a ValidatorEditTextSavedState is handled; the fields are restored first and buildUi
        // runs last so the views show the restored values.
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

            // Gives LinearLayout back the state it saved itself, not the wrapper holding this
            // view's fields.
            super.onRestoreInstanceState(smartEditTextSavedState.getSuperState());

            buildUi();
        }
    }

    /**
     * Holds this view's fields while the view hierarchy's state is saved; the setters and getters
     * copy values in and out.
     */
    private static class ValidatorEditTextSavedState extends View.BaseSavedState {

        public ValidatorEditTextSavedState(Parcelable superState) {
            super(superState);
        }

        private ValidatorEditTextSavedState(Parcel parcel) {
            super(parcel);

            // Reads must follow exactly the order writeToParcel writes, or every later value is
            // read into the wrong field.
            errorColor = parcel.readInt();
            guideColor = parcel.readInt();
            correctStateIcon = parcel.readInt();
            errorStateIcon = parcel.readInt();
            defaultStateIcon = parcel.readInt();
            label = parcel.readString();
            message = parcel.readString();
            messageType = parcel.readInt();
            currentState = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);

            parcel.writeInt(errorColor);
            parcel.writeInt(guideColor);
            parcel.writeInt(correctStateIcon);
            parcel.writeInt(errorStateIcon);
            parcel.writeInt(defaultStateIcon);
            parcel.writeString(label);
            parcel.writeString(message);
            parcel.writeInt(messageType);
            parcel.writeInt(currentState);
        }

        public void setErrorColor(int errorColor) {
            this.errorColor = errorColor;
        }

        public void setGuideColor(int guideColor) {
            this.guideColor = guideColor;
        }

        public void setCorrectStateIcon(int correctStateIcon) {
            this.correctStateIcon = correctStateIcon;
        }

        public void setErrorStateIcon(int errorStateIcon) {
            this.errorStateIcon = errorStateIcon;
        }

        public void setDefaultStateIcon(int defaultStateIcon) {
            this.defaultStateIcon = defaultStateIcon;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setInputText(String inputText) {
            this.inputText = inputText;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public void setIsCorrectOnFill(boolean correctOnFill) {
            isCorrectOnFill = correctOnFill;
        }

        public int getErrorColor() {
            return errorColor;
        }

        public int getGuideColor() {
            return guideColor;
        }

        public int getCorrectStateIcon() {
            return correctStateIcon;
        }

        public int getErrorStateIcon() {
            return errorStateIcon;
        }

        public int getDefaultStateIcon() {
            return defaultStateIcon;
        }

        public String getLabel() {
            return label;
        }

        public String getMessage() {
            return message;
        }

        public String getInputText() {
            return inputText;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getCurrentState() {
            return currentState;
        }

        public boolean isCorrectOnFill() {
            return isCorrectOnFill;
        }

        private int errorColor;
        private int guideColor;

        private int correctStateIcon;
        private int errorStateIcon;
        private int defaultStateIcon;

        private String label;
        private String message;
        private String inputText;

        private int messageType;
        private int currentState;

        private boolean isCorrectOnFill;

        /**
         * Required by Parcelable to rebuild the saved state from a Parcel; it calls the private
         * Parcel constructor above.
         */
        public static final Parcelable.Creator<ValidatorEditTextSavedState> CREATOR = new Parcelable.Creator<ValidatorEditTextSavedState>() {

            @Override
            public ValidatorEditTextSavedState createFromParcel(Parcel parcel) {
                return new ValidatorEditTextSavedState(parcel);
            }

            @Override
            public ValidatorEditTextSavedState[] newArray(int size) {
                return new ValidatorEditTextSavedState[size];
            }
        };
    }

    private AppCompatEditText edtInput;
    private TextInputLayout txtInputLayout;
    private ImageView imgClean;
    private ImageView imgState;
    private MainTextView txtMessage;
    private int errorColor;
    private int guideColor;
    private int correctStateIcon;
    private int errorStateIcon;
    private int defaultStateIcon;
    private int messageType;
    /**
     * Holds one of the INPUT_STATE constants and selects the icon in buildUi; it is 0 until
     * attributes or a state setter assign it.
     */
    private int currentInputState;
    private int inputType;
    private boolean isCorrectOnFill;
    private boolean isSingleLine;
    private boolean isInputEnable;
    private int textSize;
    private int textColor;
    private String label;
    private String message;
    private String inputText;

    private OnTextChangeListener onTextChangeListener;

    private static final int INPUT_STATE_CORRECT = 1;
    private static final int INPUT_STATE_ERROR = 2;
    private static final int INPUT_STATE_DEFAULT = 3;
}
