package Util;

import java.lang.reflect.Array;

/**
 * <h1>CL_Array</h1>
 * Array helpers.
 */
public class CL_Array {
	/** Width used when the array has no row to take it from (the 4 columns of the log table). */
	private static final int DEFAULT_WIDTH = 4;

	/**
	 * Copies a two-dimensional array with one more row of the same width. The runtime component
	 * type is kept (a String[][] stays a String[][]), the new row is filled with nulls.
	 * An array without rows (e.g. new String[0][4], whose width is lost) gets rows of DEFAULT_WIDTH.
	 * @param _objDatas the array to expand (null is taken as an empty array)
	 * @return the expanded copy
	 */
	public static Object[][] arrayExpand(Object[][] _objDatas) {
		if (_objDatas == null)
			return new Object[1][DEFAULT_WIDTH];
		// An empty array starts at DEFAULT_WIDTH; otherwise the widest non-null row sets the
		// width, so shorter and null rows come back padded with nulls.
		int iWidth = _objDatas.length == 0 ? DEFAULT_WIDTH : 0;
		for (int i = 0; i < _objDatas.length; i++) {
			if (_objDatas[i] != null && _objDatas[i].length > iWidth)
				iWidth = _objDatas[i].length;
		}
		// For a String[][] this is String[], so every row made from it keeps the runtime type and
		// the copy stays a String[][].
		Class<?> rowType = _objDatas.getClass().getComponentType();
		Object[][] objNew = (Object[][]) Array.newInstance(rowType, _objDatas.length + 1);
		for (int i = 0; i < _objDatas.length; i++) {
			Object[] row = (Object[]) Array.newInstance(rowType.getComponentType(), iWidth);
			if (_objDatas[i] != null)
				System.arraycopy(_objDatas[i], 0, row, 0, _objDatas[i].length);
			objNew[i] = row;
		}
		objNew[_objDatas.length] = (Object[]) Array.newInstance(rowType.getComponentType(), iWidth);
		return objNew;
	}
}
