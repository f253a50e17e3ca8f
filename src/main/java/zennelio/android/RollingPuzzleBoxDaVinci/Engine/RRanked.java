/*
 * Keeps a top-four score table for each difficulty in SharedPreferences. Each slot is one string
 * under the key <difficulty>_<slot>, holding score, year, month, day, hour and minute separated by
 * commas. GetData parses all four slots and reads unset slots as zeros. Add inserts a score in
 * descending order.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The four best scores of each difficulty with their date, kept in SharedPreferences.
 */
public class RRanked
{
	public static class MDATA
	{
		public int _mScore, _mYear, _mMonth, _mDay, _mHour, _mMinute;
	}

	private static final int NUM = 4;
	private static final String NONE = "0,0,0,0,0,0";

	private final SharedPreferences _mPref;

	public RRanked(Context inContext)
	{
		_mPref = inContext.getSharedPreferences("RRanked", Context.MODE_PRIVATE);
	}

	public MDATA[] GetData(int inDifficulty)
	{
		final MDATA[] ds = new MDATA[NUM];
		for (int i = 0; i < NUM; i++)
		{
			final String[] v = _mPref.getString(inDifficulty + "_" + i, NONE).split(",");
			final MDATA d = ds[i] = new MDATA();
			d._mScore = Integer.parseInt(v[0]);
			d._mYear = Integer.parseInt(v[1]);
			d._mMonth = Integer.parseInt(v[2]);
			d._mDay = Integer.parseInt(v[3]);
			d._mHour = Integer.parseInt(v[4]);
			d._mMinute = Integer.parseInt(v[5]);
		}
		return ds;
	}

	public boolean Add(int inDifficulty, int inScore)
	{
		final MDATA[] ds = GetData(inDifficulty);
		int at = NUM;
		// Walks up from the bottom while the slot above scores lower, so equal scores stay above
		// the new one; into 40, 30, 20, 10 a 25 lands at slot 2.
		while (at > 0 && ds[at - 1]._mScore < inScore)
			at--;
		if (at == NUM)
			return false;
		final Calendar c = Calendar.getInstance();
		final SharedPreferences.Editor e = _mPref.edit();
		// Moves each lower slot down one, dropping the fourth, before writing the new slot.
		for (int i = NUM - 1; i > at; i--)
			e.putString(inDifficulty + "_" + i, _mPref.getString(inDifficulty + "_" + (i - 1), NONE));
		e.putString(inDifficulty + "_" + at, String.format("%d,%d,%d,%d,%d,%d", inScore, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		e.commit();
		return true;
	}
}
