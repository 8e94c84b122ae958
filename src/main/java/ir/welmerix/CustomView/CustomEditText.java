/*
 * Wraps an EditText in a composite layout with a floating label, a message line, a clear button
 * and a state image, inflated from custom_edit_text. Each UI change goes through one of three mode
 * methods, each of which sets currentUiMode. The TextWatcher moves the view to correct mode when
 * text appears and back to default mode when it is emptied. XML attributes are applied by
 * handleAttributes after the listeners are attached, and text and enabled state from attributes
 * are posted to run later.
 */
package ir.welmerix.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.welmerix.Helper.AnimationHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;

public class CustomEditText extends LinearLayout {

    private static final int UI_MODE_DEFAULT = 0;

    private static final int UI_MODE_CORRECT = 1;

    private static final int UI_MODE_WRONG = 2;

    private static final int UI_MODE_MESSAGE = 3;

    private ImageView imgClear;

    private ImageView imgState;

    private TextView txtMessage;

    private TextView txtLabel;

    private EditText edtInput;

    /**
     * Holds one of the UI_MODE_* values; afterTextChanged reads it so that an empty field triggers
     * the reset to default mode only once.
     */
    private int currentUiMode;

    private Context context;

    public CustomEditText(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where nothing is inflated and no
        // listener is attached.
        if (!isInEditMode()) {
            initialize(context, null);
        }
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    @TargetApi(11)
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    @TargetApi(21)
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this with attachToRoot true puts the inflated children inside this LinearLayout,
        // so the returned view is this layout and the lookups below search it.
        View view = layoutInflater.inflate(R.layout.custom_edit_text, this, true);

        imgClear = (ImageView) view.findViewById(R.id.imgCustomEditTextClear);
        imgState = (ImageView) view.findViewById(R.id.imgCustomEditTextState);
        txtMessage = (TextView) view.findViewById(R.id.txtCustomEditTextMessage);
        txtLabel = (TextView) view.findViewById(R.id.txtCustomEditTextLabel);
        edtInput = (EditText) view.findViewById(R.id.edtCustomEditTextInput);

        // One typeface from the shared helper is used for the message, the label and the input.
        Typeface typeface = TypefaceHelper.getInstance(context).getMainTypeface();
        txtMessage.setTypeface(typeface);
        txtLabel.setTypeface(typeface);
        edtInput.setTypeface(typeface);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCustomEditTextClear:
                        // The clear button resets the whole view, including the text, through
                        // defaultMode.
                        defaultMode();
                        break;
                }
            }
        };

        imgClear.setOnClickListener(onClickListener);

        edtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty change, typed or set through setInputValue, enters correct mode,
                // which also hides an error message as soon as the text changes.
                if (s.length() > 0) {
                    correctMode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the user deletes the last character, defaultMode runs and clears the text
                // again; that second empty event finds the mode already default and stops here.
                if (s.length() == 0 && currentUiMode != UI_MODE_DEFAULT) {
                    defaultMode();
                }
            }
        });

        handleAttributes(attrs);
    }

    private void handleAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The values below are read by position 0 to 6, so they depend on the attribute order
            // declared in the CustomEditText styleable.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);

            // Read attributes.
            String inputValue = typedArray.getString(0);
            String label = typedArray.getString(1);
            String message = typedArray.getString(2);
            // Missing attributes fall back to single line, not password, not number and enabled.
            boolean isSingleLine = typedArray.getBoolean(3,true);
            boolean isPassword = typedArray.getBoolean(4, false);
            boolean isNumber = typedArray.getBoolean(5, false);
            boolean isInputEnabled = typedArray.getBoolean(6, true);

            // Set attributes.
            if (inputValue != null && !inputValue.equals("")) {
                setInputValue(inputValue);
            }

            if (label != null && !label.equals("")) {
                setLabel(label);
            }

            if (message != null && !message.equals("")) {
                setMessage(message);
            }

            // Always applied, so a view with attributes is single line unless the XML says
            // otherwise.
            setSingleLine(isSingleLine);

            if (isPassword) {
                setPasswordMode();
            }

            // If both password and number are set, this call comes last and its input type
            // replaces the password type.
            if (isNumber) {
                setNumberMode();
            }

            // Only a false value is applied, since the field starts enabled.
            if (!isInputEnabled) {
                setInputEnabled(isInputEnabled);
            }

            // The TypedArray must be recycled once all values are read.
            typedArray.recycle();
        }
    }

    private void correctMode() {
        currentUiMode = UI_MODE_CORRECT;
        showLabel();
        hideMessage();
        showClearButton();
    }

    private void wrongMode(String errorLog) {
        currentUiMode = UI_MODE_WRONG;
        showLabel();
        showMessage();
        txtMessage.setText(errorLog);
        showClearButton();
    }

    private void defaultMode() {
        currentUiMode = UI_MODE_DEFAULT;
        hideLabel();
        hideMessage();
        hideClearButton();
        // The text is cleared last; the resulting empty-text event sees UI_MODE_DEFAULT and does
        // not call back into this method.
        clearEditText();
    }

    private void showLabel() {
        // Animates only from GONE, so calling correctMode on every keystroke does not replay the
        // slide-in.
        if (txtLabel.getVisibility() == GONE) {
            AnimationHelper.slideInFromRightToLeftAnimation(context, txtLabel);
        }
    }

    private void hideLabel() {
        AnimationHelper.slideOutFromLeftToRightAnimation(context, txtLabel, GONE);
    }

    private void showMessage() {
        if (txtMessage.getVisibility() == GONE) {
            AnimationHelper.slideInFromLeftToRightAnimation(context, txtMessage);
        }
    }

    private void hideMessage() {
        AnimationHelper.slideOutFromRightToLeftAnimation(context, txtMessage, GONE);
    }

    private void showClearButton() {
        imgClear.setVisibility(VISIBLE);
    }

    private void hideClearButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        imgClear.setVisibility(INVISIBLE);
    }

    public void setLabel(String label) {
        txtLabel.setText(label);
        // The label also becomes the input hint, visible while the field is empty and the label is
        // hidden.
        edtInput.setHint(label);
    }

    public void setMessage(String message) {
        txtMessage.setText(message);
    }

    public void setInputValue(final String inputValue) {
        // The text is applied from the view's message queue after this call returns; null or empty
        // values are dropped there as well.
        post(new Runnable() {
            @Override
            public void run() {
                if (inputValue != null && !inputValue.equals("")) {
                    edtInput.setText(inputValue);
                }
            }
        });
    }

    public String getInputValue() {
        // Returns an empty string after the field is cleared.
        return edtInput.getText().toString();
    }

    private void clearEditText() {
        edtInput.setText("");
    }

    public void setSingleLine(boolean isSingleLine) {
        edtInput.setSingleLine(isSingleLine);
    }

    public void setPasswordMode() {
        // Replaces whatever input type was set before.
        edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setNumberMode() {
        // Uses the phone input class for numeric entry.
        edtInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setInputEnabled(final boolean enabled) {
        // Also posted, so when both come from attributes this runs after the posted setInputValue;
        // disabling hides the clear button and enabling shows it.
        post(new Runnable() {
            @Override
            public void run() {
                edtInput.setEnabled(enabled);
                if (enabled) {
                    imgClear.setVisibility(VISIBLE);
                } else {
                    imgClear.setVisibility(INVISIBLE);
                }
            }
        });
    }

}
