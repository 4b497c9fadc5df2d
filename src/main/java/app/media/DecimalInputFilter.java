package app.media;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returning null accepts the edit and returning "" rejects it, per the InputFilter contract.
 */
public class DecimalInputFilter implements InputFilter
{
	private final String separator;
	private int maxIntegerDigits;
	private int maxDecimalDigits;
	private double maxValue;

	public DecimalInputFilter(int maxIntegerDigits, int maxDecimalDigits)
	{
		this.separator = ".";
		this.maxIntegerDigits = maxIntegerDigits;
		this.maxDecimalDigits = maxDecimalDigits;
		// With no other limit set, the value check passes for any finite number.
		this.maxValue = Double.MAX_VALUE;
	}

	private CharSequence filterByValue(double value, String number)
	{
		return value > this.maxValue ? "" : this.filterNumber(number);
	}

	private CharSequence filterDecimals(String number)
	{
		String decimalPart = number.substring(number.indexOf("."), number.length() - 1);
		return decimalPart.length() > this.maxDecimalDigits ? "" : null;
	}

	private CharSequence filterIntegers(int number)
	{
		return number > this.maxIntegerDigits ? "" : null;
	}

	private String deleteCharAt(Spanned dest, int dstart)
	{
		StringBuilder builder = new StringBuilder(dest);
		builder.deleteCharAt(dstart);
		return builder.toString();
	}

	/**
	 * Builds the text the edit would produce: source inserted at dstart, or the character at
	 * dstart removed when source is empty. An empty dest gives the source itself.
	 */
	private String applyEdit(CharSequence source, Spanned dest, int dstart)
	{
		return !dest.toString().isEmpty() ? (source.toString().isEmpty() ? this.deleteCharAt(dest, dstart) : (new StringBuilder(dest)).insert(dstart, source).toString()) : source.toString();
	}

	private String stripInvalidChars(String number)
	{
		// Keeps digits, '.', '?' and '!'; everything else is dropped before parsing.
		return number.replaceAll("[^0-9?!.]", "");
	}

	private CharSequence filterNumber(String number)
	{
		// The digits before any '.' are counted, e.g. maxIntegerDigits 3 rejects "1234" and "1234.5".
		return number.contains(".") ? (this.filterIntegers(number.indexOf(".")) != null ? "" : this.filterDecimals(number)) : this.filterIntegers(number.length());
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String edit = this.applyEdit(source, dest, dstart);
		String number = this.stripInvalidChars(edit);
		// An empty result is accepted, which lets the last character be deleted.
		if (edit.isEmpty())
			return null;

		double value;
		try
		{
			value = Utils.parseDouble(number);
		}
		catch (NumberFormatException e)
		{
			// Text that does not parse as a number rejects the edit.
			return "";
		}

		return this.filterByValue(value, number);
	}
}
