/*
 * Builds a compound input field from an inflated layout: a labeled text input, a clear button, a
 * state icon and a message line under the field. Settings come from XML attributes or from public
 * setters, and both paths store them in fields and then call buildUi, which reattaches one
 * TextWatcher and pushes the stored settings onto the child views. On each edit the watcher groups
 * number input with commas, checks email input against a pattern, switches the state icon between
 * correct, error and default, toggles the clear button and notifies the listener. The nested
 * saved-state class carries most of these fields across a save and restore, after which buildUi
 * runs again.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import ir.welmerix.uicomponent.Helper.MetricHelper;
import ir.welmerix.uicomponent.Helper.NumberUtil;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Listener.OnTextChangeListener;
import ir.welmerix.uicomponent.R;

public class SmartEditText extends LinearLayout {

    /**
     * Public message types for setMessage and the messageType attribute; they choose errorColor or
     * guideColor for the message text.
     */
    public static final int MESSAGE_TYPE_ERROR = 1;
    public static final int MESSAGE_TYPE_GUIDE = 2;

    /**
     * Values held in currentInputState; the watcher checks for CORRECT so it does not reload the
     * correct icon on every keystroke.
     */
    private static final int INPUT_STATE_CORRECT = 1;
    private static final int INPUT_STATE_ERROR = 2;
    private static final int INPUT_STATE_DEFAULT = 3;
    /**
     * Attribute value for email input; handleAttributeSet turns it into text input with the email
     * variation and sets isEmail.
     */
    private static final int INPUT_TYPE_EMAIL = 1001;


    /**
     * Child views found in initialize; every setter and buildUi assume they are already set.
     */
    private ImageView imgClean ;
    private ImageView imgState ;
    private TextInputLayout txtInputLayout ;
    private TextInputEditText edtInput ;
    private MainTextView txtMessage ;

    private int errorColor ;
    private int guideColor ;

    private int correctStateIcon ;
    private int errorStateIcon ;
    private int defaultStateIcon ;

    private String label ;
    private String message ;
    /**
     * Text written into the field on the next buildUi; the live text is read from edtInput, and
     * this field is only refreshed by setInput or a restore.
     */
    private String inputText ;

    private int messageType ;
    /**
     * Holds the raw attribute value until the switch in handleAttributeSet maps it to InputType
     * flags; the watcher and getInput compare it to TYPE_CLASS_NUMBER. Without attributes it stays
     * 0.
     */
    private int inputType ;

    private int currentInputState ;

    /**
     * 0 means buildUi installs no length filter.
     */
    private int maxCharCount ;
    /**
     * Pixel size, applied with COMPLEX_UNIT_PX in buildUi.
     */
    private int textSize ;
    private int textColor ;

    /**
     * When true, any non-empty, non-email text switches the view to the correct state.
     */
    private boolean isCorrectOnFill ;
    private boolean isSingleLine ;
    private boolean isInputEnable ;
    private boolean isEmail ;


    private OnTextChangeListener onTextChangeListener ;

    /**
     * The watcher now attached, kept so buildUi can detach it before adding a new one.
     */
    private TextWatcher textWatcher ;

    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+" ;

    public SmartEditText(Context context) {
        super(context) ;
        // Converts 14dp to pixels; this is the same fallback that handleAttributeSet uses for
        // textSize.
        textSize = (int) MetricHelper.dpToPx(getContext() , 14);
        textColor = Color.BLACK;

        initialize(null);

    }

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs);

    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(attrs);
    }


    /**
     * Inflates the layout into this view, looks up the children, wires the clear button to
     * cleanInput and then reads the attributes. It must finish before any setter runs, because the
     * setters use the child views.
     */
    private void initialize(AttributeSet attrs){

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        View view = layoutInflater.inflate(R.layout.smart_edit_text , this , true) ;

        imgClean = (ImageView) view.findViewById(R.id.imgClean) ;
        imgState = (ImageView) view.findViewById(R.id.imgState) ;
        txtInputLayout = (TextInputLayout) view.findViewById(R.id.txtInputLayout) ;
        edtInput = (TextInputEditText) view.findViewById(R.id.edtInput) ;
        txtMessage = (MainTextView) view.findViewById(R.id.txtMessage) ;



        // The inner EditText does not save its own state; its text travels in
        // SmartEditTextSavedState and is put back by buildUi.
        edtInput.setSaveEnabled(false);

        txtInputLayout.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());
        edtInput.setTypeface(TypefaceHelper.getInstance(getContext()).getMainTypeface());


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanInput();
            }
        } ;

        imgClean.setOnClickListener(onClickListener);

        handleAttributeSet(attrs);


    }

    /**
     * Only an AttributeSet leads to buildUi here. Without one, the fields keep their Java defaults
     * (text size and color as set by the constructor) until a setter calls buildUi.
     */
    private void handleAttributeSet(AttributeSet attrs){

        if (attrs != null){

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SmartEditText);
            // The defaults here apply only when the attribute is absent from the XML.
            errorColor = typedArray.getColor(R.styleable.SmartEditText_smrt_errorColor, Color.parseColor("#d50000"));
            guideColor = typedArray.getColor(R.styleable.SmartEditText_smrt_guideColor, Color.GRAY);

            correctStateIcon = typedArray.getResourceId(R.styleable.SmartEditText_smrt_correctStateIcon, R.drawable.ic_correct_state_black);
            errorStateIcon = typedArray.getResourceId(R.styleable.SmartEditText_smrt_errorStateIcon, R.drawable.ic_false_state_black);
            defaultStateIcon = typedArray.getResourceId(R.styleable.SmartEditText_smrt_defaultStateIcon, R.drawable.ic_default_state_black);


            label = typedArray.getString(R.styleable.SmartEditText_smrt_label);
            message = typedArray.getString(R.styleable.SmartEditText_smrt_message);
            inputText = typedArray.getString(R.styleable.SmartEditText_smrt_inputText);

            messageType = typedArray.getInt(R.styleable.SmartEditText_smrt_messageType, MESSAGE_TYPE_GUIDE);
            inputType = typedArray.getInt(R.styleable.SmartEditText_smrt_inputType, InputType.TYPE_CLASS_TEXT);

            isCorrectOnFill = typedArray.getBoolean(R.styleable.SmartEditText_smrt_isCorrectOnFill, true);
            isSingleLine = typedArray.getBoolean(R.styleable.SmartEditText_smrt_isSingleLine, false);
            isInputEnable = typedArray.getBoolean(R.styleable.SmartEditText_smrt_isInputEnable, true);


            // This start state can be overwritten right away when buildUi sets the text and the
            // watcher runs.
            currentInputState = typedArray.getInt(R.styleable.SmartEditText_smrt_currentInputState, INPUT_STATE_DEFAULT);
            maxCharCount = typedArray.getInt(R.styleable.SmartEditText_smrt_maxCharCount, 0);

            textColor = typedArray.getColor(R.styleable.SmartEditText_smrt_textColor, Color.BLACK);

            textSize = typedArray.getDimensionPixelSize(R.styleable.SmartEditText_smrt_textSize, (int) MetricHelper.dpToPx(getContext() , 14));


            // Map the attribute value to an actual input type
            switch (inputType){

                case INPUT_TYPE_EMAIL:

                    isEmail = true ;

                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ;

                    break;
                // The number class is kept bare so the watcher's equality test against
                // TYPE_CLASS_NUMBER matches.
                case InputType.TYPE_CLASS_NUMBER:

                    inputType = InputType.TYPE_CLASS_NUMBER ;

                    break;
                // The attribute value 3 becomes password text.
                case 3:

                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD ;

                    break;
                // Plain text gets the multi-line flag, and buildUi strips it again when
                // isSingleLine is set. Values matching no case are left as they are.
                case InputType.TYPE_CLASS_TEXT:

                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

                    break;

            }


            // The TypedArray is not used after this point, so it is recycled before buildUi.
            typedArray.recycle();
            buildUi();

        }


    }


    /**
     * Rebuilds the view from the fields, and every setter and the restore path call it. Removing
     * the previous watcher first keeps exactly one watcher attached however often this runs.
     */
    private void buildUi(){

        if (textWatcher != null)
            edtInput.removeTextChangedListener(textWatcher);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                String inputValue = edtInput.getText().toString() ;

                // Number input is rewritten in place by handleNumberTextChange; `this` is the
                // watcher itself, passed so it can be detached during that rewrite.
                if(inputType == InputType.TYPE_CLASS_NUMBER){

                    handleNumberTextChange(inputValue , this) ;

                }else if (isEmail){

                    String emailInput = inputValue.trim().toLowerCase() ;

                    // There are three outcomes: a match gives the correct state, non-empty text
                    // that fails gives the error state with a fixed error message, and empty text
                    // gives the default state.
                    if (emailInput.matches(emailPattern) && s.length() > 0)
                    {

                        removeMessage();
                        setCorrectState();
                    } else if(s.length() > 0)
                    {
                        setErrorState();
                        setMessage(SmartEditText.MESSAGE_TYPE_ERROR , "ایمیل شما معتبر نمی باشد.");
                    }else{
                        removeMessage();
                        setDefaultState();
                    }

                }

                if (s.length() > 0){

                    showClearButton();

                    // Email is excluded because its branch above already chose the state. The
                    // CORRECT check skips reloading the icon while the user keeps typing.
                    if ( isCorrectOnFill && currentInputState != INPUT_STATE_CORRECT && !isEmail ){

                        setCorrectState();

                        if (!isEmail){
                            removeMessage();
                        }

                    }

                }else{

                    // Empty text resets the icon and hides the clear button for every input type.
                    setDefaultState();
                    hideClearButton();

                }

                // The listener receives the displayed text, which for number input still contains
                // commas; getInput returns the value without them.
                if (onTextChangeListener != null)
                    onTextChangeListener.onTextChange(SmartEditText.this , edtInput.getText().toString());





            }
        };
        // The watcher is attached before the setText below, so the initial text goes through the
        // same formatting and state logic as typed text.
        edtInput.addTextChangedListener(textWatcher);

        txtInputLayout.setHint(label);

        // This state is set before the text; when the watcher then sees non-empty text with
        // CORRECT already set, it leaves the state alone.
        if (isCorrectOnFill && inputText != null && !inputText.equals("")){

            setCorrectState();

        }

        // Any call to buildUi replaces the live text with the stored inputText, or clears it when
        // none is stored; setText("") also fires the watcher, which sets the default state and
        // hides the clear button.
        if (inputText != null && !inputText.equals("")){

            edtInput.setText(inputText);
            // Places the cursor after the inserted text.
            edtInput.setSelection(inputText.length());

        }else
            edtInput.setText("");



        // The message is applied after setText, so a removeMessage run by the watcher cannot hide
        // a message stored in the field.
        if (message != null && !message.equals("")){

            txtMessage.setVisibility(VISIBLE);
            txtMessage.setText(message);

            // An unknown messageType leaves the current text color unchanged.
            switch (messageType){

                case MESSAGE_TYPE_ERROR :
                    txtMessage.setTextColor(errorColor);
                    break;
                case MESSAGE_TYPE_GUIDE :
                    txtMessage.setTextColor(guideColor);
                    break;

            }

        } else{
            txtMessage.setVisibility(GONE);
        }

        if (maxCharCount != 0){
            setMaxLength(maxCharCount);
        }


        edtInput.setSingleLine(isSingleLine);
        edtInput.setEnabled(isInputEnable);

        // A disabled field shows no clear button, even if the watcher showed it while setting the
        // text.
        if (!isInputEnable)
            hideClearButton();

        edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        edtInput.setTextColor(textColor);
        // Single-line mode clears the multi-line flag, so TEXT|MULTI_LINE becomes TEXT; types
        // without that flag pass through unchanged.
        edtInput.setInputType(isSingleLine ? inputType & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE : inputType);


    }

    /**
     * Reformats number text with US grouping commas. The caller's watcher is detached around
     * setText so the rewrite does not re-enter afterTextChanged; for example "1234567" becomes
     * "1,234,567".
     */
    private void handleNumberTextChange(String inputValue , TextWatcher textWatcher){

        String commaStr = inputValue ;
        // Existing commas are stripped first so already grouped text can be regrouped: "12,3456"
        // becomes "123456" and then "123,456".
        String plainStr = inputValue.replace("," , "") ;

        if (plainStr != null && !plainStr.equals("")){

            double plainDouble = Double.parseDouble(NumberUtil.toLatinNumber(plainStr)) ;

            // The "%,.0f" format prints no decimals, so a fractional value is rounded to a whole
            // number.
            String finalStr = String.format(Locale.US, "%,.0f", plainDouble);
            commaStr = finalStr ;

        }

        if (maxCharCount != 0){

            // Allow extra room for the grouping separators
            String[] commaArr = commaStr.split(",") ;
            // For "1,234,567" the split gives 3 parts and so 2 commas; with maxCharCount 7 the
            // limit becomes 9, the full grouped length.
            int commaCount = commaArr.length - 1 ;
            setMaxLength(maxCharCount + commaCount);

        }

        edtInput.removeTextChangedListener(textWatcher);
        edtInput.setText(commaStr);
        edtInput.addTextChangedListener(textWatcher);
        // setText moves the cursor, so it is put back at the end to let typing continue.
        edtInput.setSelection (edtInput.length()) ;

    }


    /**
     * Returns the field text, with commas removed for number input: "1,234" becomes "1234".
     */
    public String getInput(){

        String currentTextValue = edtInput.getText().toString() ;


        if (inputType == InputType.TYPE_CLASS_NUMBER){
            currentTextValue = currentTextValue.replace("," , "") ;
        }

        return currentTextValue ;
    }


    /**
     * Replaces the whole filter array, so any earlier filter, including an earlier length limit,
     * is dropped; number input calls this on every edit.
     */
    public void setMaxLength (int maxLength){

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        edtInput.setFilters(FilterArray);

    }

    private void showClearButton(){

        if (imgClean.getVisibility() != VISIBLE){
            imgClean.setVisibility(VISIBLE);
        }

    }
    private void hideClearButton(){

        if (imgClean.getVisibility() != GONE)
            imgClean.setVisibility(GONE);

    }

    /**
     * Clearing the text also fires the attached watcher, which notifies the listener with an empty
     * string.
     */
    public void cleanInput(){

        edtInput.setText("");

        setDefaultState();
        hideClearButton();

    }


    /**
     * The state field changes at once, while Picasso loads the drawable resource into imgState.
     */
    public void setCorrectState(){

        currentInputState = INPUT_STATE_CORRECT ;

        Picasso.with(getContext())
                .load(correctStateIcon)
                .into(imgState);


    }

    public void setDefaultState(){

        currentInputState = INPUT_STATE_DEFAULT ;

        Picasso.with(getContext())
                .load(defaultStateIcon)
                .into(imgState);

    }

    /**
     * The error icon is set directly on imgState rather than loaded through Picasso.
     */
    public void setErrorState(){

        currentInputState = INPUT_STATE_ERROR ;
        imgState.setImageResource(errorStateIcon);

    }

    /**
     * Because buildUi runs, the field text is also reset to the stored inputText.
     */
    public void setLabel(String label){

        this.label = label ;

        buildUi();

    }

    /**
     * Updates the message view directly without buildUi; the fields keep the message for later
     * rebuilds and for saving.
     */
    public void setMessage(int type, String message){

        this.message = message ;
        this.messageType = type ;

        switch (messageType){

            case MESSAGE_TYPE_ERROR :
                txtMessage.setTextColor(errorColor);
                break;
            case MESSAGE_TYPE_GUIDE :
                txtMessage.setTextColor(guideColor);
                break;

        }

        txtMessage.setText(message);
        txtMessage.setVisibility(VISIBLE);

    }

    /**
     * The message field is kept, so a later buildUi shows the stored message again.
     */
    public void removeMessage(){

        txtMessage.setVisibility(GONE);
        txtMessage.setText("");
        txtMessage.setTextColor(guideColor);

    }

    /**
     * buildUi writes the new text into the field, and the watcher formats it and sets the state.
     */
    public void setInput(String input){

        this.inputText = input ;

        buildUi();

    }

    /**
     * The rebuild also resets the field text to the stored inputText.
     */
    public void setIsCorrectOnFill(boolean isCorrectOnFill){

        this.isCorrectOnFill = isCorrectOnFill ;

        buildUi();

    }

    /**
     * The listener is first called on the next text change, not immediately.
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener){

        this.onTextChangeListener = onTextChangeListener ;

    }


    /**
     * Saves the live field text rather than the inputText field, so text typed since the last
     * setter survives. Text size, color, input type and the single-line and enabled flags are not
     * part of the saved state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState() ;
        SmartEditTextSavedState smartEditTextSavedState = new SmartEditTextSavedState(superState) ;


        smartEditTextSavedState.setErrorColor(errorColor);
        smartEditTextSavedState.setGuideColor(guideColor);
        smartEditTextSavedState.setCorrectStateIcon(correctStateIcon);
        smartEditTextSavedState.setErrorStateIcon(errorStateIcon);
        smartEditTextSavedState.setDefaultStateIcon(defaultStateIcon);
        smartEditTextSavedState.setLabel(label);
        smartEditTextSavedState.setInputText(edtInput.getText().toString());
        smartEditTextSavedState.setMessage(message);
        smartEditTextSavedState.setMessageType(messageType);
        smartEditTextSavedState.setCurrentState(currentInputState);
        smartEditTextSavedState.setIsCorrectOnFill(isCorrectOnFill);
        smartEditTextSavedState.setMaxCharCount(maxCharCount);


        return smartEditTextSavedState ;

    }

    /**
     * The super state is restored before buildUi, which puts the saved text back and reruns the
     * watcher, so the restored currentInputState may change again.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof SmartEditTextSavedState){

            SmartEditTextSavedState smartEditTextSavedState = (SmartEditTextSavedState) state ;

            this.errorColor = smartEditTextSavedState.getErrorColor() ;
            this.guideColor = smartEditTextSavedState.getGuideColor() ;
            this.correctStateIcon = smartEditTextSavedState.getCorrectStateIcon() ;
            this.errorStateIcon = smartEditTextSavedState.getErrorStateIcon() ;
            this.defaultStateIcon = smartEditTextSavedState.getDefaultStateIcon() ;
            this.label = smartEditTextSavedState.getLabel() ;
            this.inputText = smartEditTextSavedState.getInputText();
            this.message = smartEditTextSavedState.getMessage();
            this.messageType = smartEditTextSavedState.getMessageType();
            this.currentInputState = smartEditTextSavedState.getCurrentState();
            this.isCorrectOnFill = smartEditTextSavedState.isCorrectOnFill();
            this.maxCharCount = smartEditTextSavedState.getMaxCharCount();

            super.onRestoreInstanceState(smartEditTextSavedState.getSuperState());

            buildUi();


        }
    }


    /**
     * Parcelable holder for the view's settings. onSaveInstanceState fills it through the setters,
     * and onRestoreInstanceState reads it back through the getters.
     */
    private static class SmartEditTextSavedState extends BaseSavedState {

        //region Private fields

        private int errorColor ;
        private int guideColor ;

        private int correctStateIcon ;
        private int errorStateIcon ;
        private int defaultStateIcon ;

        private String label ;
        private String inputText ;
        private String message ;
        private int messageType ;

        private int currentState ;

        private int maxCharCount ;

        private boolean isCorrectOnFill ;

        //endregion


        // region Setters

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

        public void setIsCorrectOnFill(boolean isCorrectOnFill){

            this.isCorrectOnFill = isCorrectOnFill ;

        }

        public void setMaxCharCount(int maxCharCount) {
            this.maxCharCount = maxCharCount;
        }

        // endregion


        //region Getters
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

        public boolean isCorrectOnFill(){

            return isCorrectOnFill ;

        }

        public int getMaxCharCount() {
            return maxCharCount;
        }

        //endregion

        //region Constructor
        public SmartEditTextSavedState(Parcelable superState) {
            super(superState);

        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, including the order
         * label, message, inputText; any mismatch shifts every later value.
         */
        private SmartEditTextSavedState(Parcel parcel){
            super(parcel);

            this.errorColor = parcel.readInt() ;
            this.guideColor = parcel.readInt() ;

            this.correctStateIcon = parcel.readInt() ;
            this.errorStateIcon = parcel.readInt() ;
            this.defaultStateIcon = parcel.readInt() ;

            this.label = parcel.readString() ;
            this.message = parcel.readString() ;
            this.inputText = parcel.readString() ;

            this.messageType = parcel.readInt() ;

            this.currentState = parcel.readInt() ;

            this.maxCharCount = parcel.readInt() ;
            // The boolean is stored as an int, and any nonzero value reads back as true.
            this.isCorrectOnFill = parcel.readInt() != 0 ;
        }

        //endregion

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
            parcel.writeString(inputText);
            parcel.writeInt(messageType);
            parcel.writeInt(currentState);
            parcel.writeInt(maxCharCount);
            // Parcel has no boolean write in this form, so true is written as 1 and false as 0.
            parcel.writeInt(isCorrectOnFill ? 1 : 0);

        }

        /**
         * Parcel uses this creator to rebuild the state through the private parcel constructor.
         */
        public static final Parcelable.Creator<SmartEditTextSavedState> CREATOR =
                new Parcelable.Creator<SmartEditTextSavedState>() {
                    public SmartEditTextSavedState createFromParcel(Parcel in) {
                        return new SmartEditTextSavedState(in);
                    }

                    public SmartEditTextSavedState[] newArray(int size) {
                        return new SmartEditTextSavedState[size];
                    }
                };
    }



}
