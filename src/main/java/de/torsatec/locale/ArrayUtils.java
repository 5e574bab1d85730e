package de.torsatec.locale;

public class ArrayUtils 
{
	/**
	 * Resize an array from a source array to a new array with given length.<br/>
	 * <i>result</i>.length == <i>length</i><br/>
	 * Source array content is truncated if size is smaller than the source array length;
	 * added entries are null. 
	 * @param source the source array
	 * @param length the new array size
	 * @return the resized array
	 */
	public static String[] resizeArray(String[] source, int length)
	{
		// A negative length throws NegativeArraySizeException and a null source a
		// NullPointerException. Example: source of length 3 and length 5 gives the three entries
		// followed by two nulls; length 2 keeps the first two.
		String[] result = new String[length];
		System.arraycopy( source, 0, result, 0, Math.min(source.length, result.length));
		return result;
	}

}
