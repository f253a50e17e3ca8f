/*
 * Gives the level rows of a CSV table by index, with Count as the number of rows, so level n is
 * row n.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JMMStringArray;

/**
 * The levels of point/Levels.csv: LEVEL_nn,difficulty,par,map,par,map,...
 */
public class RLevelBuffer
{
	private final JMMStringArray _mCSV;

	public RLevelBuffer(JMMStringArray inCSV)
	{
		_mCSV = inCSV;
	}

	public int Count()
	{
		return _mCSV.Count();
	}

	public String[] Get(int inLevel)
	{
		return _mCSV.Get(inLevel);
	}
}
