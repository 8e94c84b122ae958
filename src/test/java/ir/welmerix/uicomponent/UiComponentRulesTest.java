/*
 * Exercises the UI component library under Robolectric. It covers Persian–Gregorian date
 * conversion, Persian digit formatting, SmartEditText's email check and digit grouping, and the
 * validating fields' listeners, caret handling and saved state. Each view is built on a set-up
 * Activity and driven through its inner edtInput field, and messages are read from txtMessage, so
 * the tests rely on those inner ids.
 */
package ir.welmerix.uicomponent;

import android.app.Activity;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Helper.NumberUtil;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.uicomponent.View.SmartValidatorEditText;
import ir.welmerix.uicomponent.View.ValidatorEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UiComponentRulesTest {

    @Test
    public void persianCalendarConvertsBothWaysAcrossLeapYears() {
        PersianCalendarHelper helper = new PersianCalendarHelper();
        PersianDate nowruz = helper.convertGregorianToPersian(2024, 3, 20);
        assertEquals(1403, nowruz.getYear());
        assertEquals(1, nowruz.getMonth());
        assertEquals(1, nowruz.getDay());
        assertEquals("فروردین", nowruz.getMonthName());
        // 1403 is leap, so it ends on 30 Esfand and 1404 starts a day later.
        PersianDate lastDay = helper.convertGregorianToPersian(2025, 3, 20);
        assertEquals(1403, lastDay.getYear());
        assertEquals(12, lastDay.getMonth());
        assertEquals(30, lastDay.getDay());
        assertEquals(1404, helper.convertGregorianToPersian(2025, 3, 21).getYear());
        assertTrue(helper.isLeapYear(1403));
        assertFalse(helper.isLeapYear(1404));
        // Month 8, day 1 of 1403 is 22 October 2024, returned as a yyyy-MM-dd string.
        assertEquals("2024-10-22", helper.getPersianDate(1403, 8, 1).getDateInDateFormat());
        Calendar nowruzDay = Calendar.getInstance();
        // The time comes back through a Calendar in the default zone, and only year, month and day
        // are compared, so the hour does not matter. Calendar.MARCH is needed because Calendar
        // months start at zero.
        nowruzDay.setTimeInMillis(helper.persianDateToMilliSecond(new PersianDate(1403, 1, 1), null));
        assertEquals(Arrays.asList(2024, Calendar.MARCH, 20), Arrays.asList(nowruzDay.get(Calendar.YEAR), nowruzDay.get(Calendar.MONTH), nowruzDay.get(Calendar.DAY_OF_MONTH)));
        // 1395 stays in the past whenever the test runs, and the future case uses the first day of
        // next year counted from today, so both checks stay valid over time.
        assertTrue(helper.isPast(helper.getPersianDate(1395, 1, 1)));
        assertTrue(helper.isFuture(helper.getPersianDate(helper.getTodayPersianDate().getYear() + 1, 1, 1)));
    }

    @Test
    public void numbersAreWrittenInPersianDigitsAndBack() {
        // The ".0000" fraction is dropped and the comma is kept, so "1,234.0000" comes out as the
        // four digits 1234 in Persian with the comma between them.
        assertEquals("۱,۲۳۴", NumberUtil.toPersianNumber("1,234.0000"));
        assertEquals("1403", NumberUtil.toLatinNumber("۱۴۰۳"));
        // getSentence writes the day, the month name and the year, using Persian digits.
        assertEquals("۱۲ اسفند ۱۴۰۳", new PersianDate(1403, 12, 12).getSentence());
        // The leading zero survives the conversion.
        assertEquals("۰۵", TypefaceHelper.toPersianNumber("05"));
    }

    @Test
    public void smartEditTextChecksEmailsAndGroupsNumbers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The input type comes from the smrt_inputType attribute, so each field is built from its
        // own attribute set.
        AttributeSet email = Robolectric.buildAttributeSet().addAttribute(R.attr.smrt_inputType, "email").build();
        SmartEditText emailField = new SmartEditText(activity, email);
        EditText input = (EditText) emailField.findViewById(R.id.edtInput);
        TextView message = (TextView) emailField.findViewById(R.id.txtMessage);

        // The check runs as the text changes, with no focus change or submit needed, so an invalid
        // address shows the message at once.
        input.setText("not-an-address");
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("ایمیل شما معتبر نمی باشد.", message.getText().toString());
        // Mixed case and a trailing space still pass, and the message is removed from layout with
        // GONE, not hidden with INVISIBLE.
        input.setText("Someone@Example.com ");
        assertEquals(View.GONE, message.getVisibility());

        AttributeSet number = Robolectric.buildAttributeSet().addAttribute(R.attr.smrt_inputType, "number").build();
        SmartEditText priceField = new SmartEditText(activity, number);
        ((EditText) priceField.findViewById(R.id.edtInput)).setText("1234567");
        // getInput returns the raw digits while the box shows them grouped in threes with commas,
        // so 1234567 is shown as 1,234,567.
        assertEquals("1234567", priceField.getInput());
        assertEquals("1,234,567", ((EditText) priceField.findViewById(R.id.edtInput)).getText().toString());

        Locale locale = Locale.getDefault();
        // Under a Persian default locale, appending still gives raw digits from getInput and Latin
        // comma grouping in the box. The previous locale is restored in finally so later tests are
        // not affected.
        Locale.setDefault(new Locale("fa"));
        try {
            ((EditText) priceField.findViewById(R.id.edtInput)).append("8");
            assertEquals("12345678", priceField.getInput());
            ((EditText) priceField.findViewById(R.id.edtInput)).append("9");
            assertEquals("123,456,789", ((EditText) priceField.findViewById(R.id.edtInput)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Two ValidatorEditTexts and two SmartValidatorEditTexts, with ids 1 to 4, in one form. */
    private static LinearLayout form(Activity activity) {
        LinearLayout form = new LinearLayout(activity);
        LinearLayout[] fields = {new ValidatorEditText(activity), new ValidatorEditText(activity),
                new SmartValidatorEditText(activity), new SmartValidatorEditText(activity)};
        for (int i = 0; i < fields.length; i++) {
            // saveHierarchyState stores state by view id, and a second form built the same way
            // gets the same ids 1 to 4, so restoring matches each field to its saved state.
            fields[i].setId(i + 1);
            form.addView(fields[i]);
        }
        return form;
    }

    @Test
    public void validatingFieldsReportTypingKeepTheCaretAndRestoreTheirOwnText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = form(activity);
        ValidatorEditText first = (ValidatorEditText) form.getChildAt(0);
        SmartEditText price = new SmartEditText(activity);
        final List<String> heard = new ArrayList<>();
        // Listeners go on one field of each validating kind and on a plain SmartEditText. Fields 1
        // and 3 get none, so their texts need not appear in the list.
        first.setOnTextChangeListener((view, text) -> heard.add(text));
        ((SmartValidatorEditText) form.getChildAt(2)).setOnTextChangeListener((view, text) -> heard.add(text));
        price.setOnTextChangeListener((view, text) -> heard.add(text));

        first.setInput("abcd");
        EditText input = (EditText) first.findViewById(R.id.edtInput);
        // Inserting at the caret at 2 must leave the caret after the new character, at 3.
        input.setSelection(2);
        input.getText().insert(2, "x");
        assertEquals(3, input.getSelectionEnd());
        for (int i = 1; i < 4; i++) {
            ((EditText) form.getChildAt(i).findViewById(R.id.edtInput)).setText("field " + i);
        }
        price.setInput("5");
        // containsAll lets the list hold other texts as well; the test only requires one expected
        // text from each listened field.
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("abxcd", "field 2", "5")));

        SparseArray<Parcelable> saved = new SparseArray<>();
        form.saveHierarchyState(saved);
        LinearLayout restored = form(activity);
        // Every inner input shares the id edtInput, yet each field must get back its own text, not
        // one saved for another field.
        restored.restoreHierarchyState(saved);
        assertEquals("abxcd", ((ValidatorEditText) restored.getChildAt(0)).getInput());
        assertEquals("field 2", ((SmartValidatorEditText) restored.getChildAt(2)).getInput());
    }
}
