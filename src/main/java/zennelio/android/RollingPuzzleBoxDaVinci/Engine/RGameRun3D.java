/*
 * Runs one level of the puzzle: StartLevel loads the level row and the resume point, StartCase
 * puts the box on S, and UIRun turns a swipe into a one-cell roll that Render animates over ROLL
 * ms. Touches are counted per case and folded into the level total by NextCase. That total, set
 * against the summed par, gives the stars and the ranked score. Preferences C<level> and T<level>
 * hold the resume case and its touches, and Level holds the highest level unlocked.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * The rolling-box puzzle. A level holds cases, each a map ('.' floor, '#' blocked, S start, G
 * goal) with its par; a swipe rolls the box one cell. Resume points and the furthest level reached
 * are kept in SharedPreferences.
 */
public class RGameRun3D
{
	private static final int ROLL = 200;

	private final REngineListen _mListen;
	private final JOpenGLDevice _mD3D;
	private final RLevelBuffer _mLevels;
	private final RRanked _mRanked;
	private final SharedPreferences _mPref;

	private JOpenGLImage _miFloor, _miGoal, _miBox;

	private String[] _mLevel;
	private String[] _mMap;
	private int _mLevelId, _mCase, _mCaseTouch, _mLevelTouch;
	private int _mX, _mY, _mToX, _mToY, _mRoll, _mDnX, _mDnY;
	private boolean _mIsUIBN, _mIsCleared, _mIsNewRecord;

	public RGameRun3D(REngineListen inListen, RUI inUI, RLevelBuffer inLevels)
	{
		_mListen = inListen;
		_mD3D = inUI.GetD3D();
		_mLevels = inLevels;
		_mRanked = new RRanked(inUI.GetActivity());
		_mPref = inUI.GetActivity().getSharedPreferences("RGameRun3D", Context.MODE_PRIVATE);
	}

	public void LoadImage()
	{
		final JMMStringArray csv = _mListen.LoadCSV("point/RGame3D.csv");
		final JOpenGLTextureBuffer buf = _mD3D.GetTextureBuffer();
		final JMMInterface.IFile file = _mListen.FileListen();
		_miFloor = JOpenGLImage.NewImage16(buf, csv, file, "FLOOR");
		_miGoal = JOpenGLImage.NewImage16(buf, csv, file, "GOAL");
		_miBox = JOpenGLImage.NewImage16(buf, csv, file, "BOX");
		csv.Release();
	}

	public void StartLevel(int inLevel)
	{
		_mLevelId = inLevel;
		_mLevel = _mLevels.Get(inLevel);
		// Missing keys give 0, so a level never saved starts at case 0 with no touches.
		_mCase = _mPref.getInt("C" + inLevel, 0);
		_mLevelTouch = _mPref.getInt("T" + inLevel, 0);
		// a resume point saved after the last case leads back to the first
		if (_mCase >= mCaseNum())
			_mCase = _mLevelTouch = 0;
		_mIsCleared = false;
	}

	public void StartCase(int inCase)
	{
		_mCase = inCase;
		if (inCase == 0)
			_mLevelTouch = 0;
		_mIsCleared = false;
		StartCase();
	}

	public void StartCase()
	{
		// Row columns run name, difficulty, then a par and a map for each case, so case c keeps
		// its par at 2 + 2c and its map at 3 + 2c: case 1 uses columns 4 and 5.
		_mMap = _mLevel[3 + 2 * _mCase].split("/");
		for (int y = 0; y < _mMap.length; y++)
		{
			// With several S cells the last one wins; with none the box keeps its old cell.
			if (_mMap[y].indexOf('S') >= 0)
			{
				_mX = _mToX = _mMap[y].indexOf('S');
				_mY = _mToY = y;
			}
		}
		_mCaseTouch = 0;
		_mRoll = 0;
		_mIsUIBN = false;
	}

	public void TouchStart()
	{
		_mIsUIBN = false;
	}

	public boolean IsUIBN()
	{
		return _mIsUIBN;
	}

	public boolean UIRun(int inX, int inY, boolean inDn, boolean inUp)
	{
		if (inDn)
		{
			_mIsUIBN = true;
			_mDnX = inX;
			_mDnY = inY;
		}
		if (!inUp || !_mIsUIBN)
			return false;
		_mIsUIBN = false;
		final int dx = inX - _mDnX;
		final int dy = inY - _mDnY;
		// A drag under 30 px on both axes is no swipe: dx 25, dy 0 returns false.
		if (Math.max(Math.abs(dx), Math.abs(dy)) < 30)
			return false;
		// Ties go horizontal and only the sign counts, so every swipe aims exactly one cell away.
		final boolean isx = Math.abs(dx) >= Math.abs(dy);
		final int x = _mX + (isx ? Integer.signum(dx) : 0);
		final int y = _mY + (isx ? 0 : Integer.signum(dy));
		// A refused move counts no touch, and off-map cells read as blocked.
		if (mCell(x, y) == '#')
			return false;
		_mToX = x;
		_mToY = y;
		_mRoll = ROLL;
		_mCaseTouch++;
		return true;
	}

	private char mCell(int inX, int inY)
	{
		if (inY < 0 || inY >= _mMap.length || inX < 0 || inX >= _mMap[inY].length())
			return '#';
		return _mMap[inY].charAt(inX);
	}

	public void Render(int inTime, boolean inTouch)
	{
		// The box snaps to its target once the countdown reaches zero; with 16 ms frames a 200 ms
		// roll ends on the 13th frame.
		if (_mRoll > 0 && (_mRoll -= inTime) <= 0)
		{
			_mRoll = 0;
			_mX = _mToX;
			_mY = _mToY;
		}
		final int w = _miFloor.TexWidth();
		for (int y = 0; y < _mMap.length; y++)
		{
			for (int x = 0; x < _mMap[y].length(); x++)
			{
				final char c = _mMap[y].charAt(x);
				if (c != '#')
					(c == 'G' ? _miGoal : _miFloor).Render(x * w, y * w);
			}
		}
		// f falls from 1 to 0, moving the drawn box from _mX toward _mToX; at _mRoll 100 it is
		// halfway.
		final float f = (float) _mRoll / ROLL;
		_miBox.RenderColor(_mD3D, (_mToX + (_mX - _mToX) * f) * w, (_mToY + (_mY - _mToY) * f) * w, inTouch ? 0xFFFFFFFF : 0xFFFF8000);
	}

	public boolean IsMoveEnd()
	{
		return _mRoll == 0;
	}

	public boolean IsCaseEnd()
	{
		return mCell(_mX, _mY) == 'G';
	}

	public boolean IsCaseGood()
	{
		return _mCaseTouch <= Integer.parseInt(_mLevel[2 + 2 * _mCase]);
	}

	public void SaveCaseTouch()
	{
		// Saves case + 1 as the resume case, so call it once a case is done; StartLevel turns a
		// value past the last case back into 0.
		_mPref.edit().putInt("C" + _mLevelId, _mCase + 1).putInt("T" + _mLevelId, GetLevelTouch()).commit();
	}

	public boolean NextCase()
	{
		_mLevelTouch += _mCaseTouch;
		_mCaseTouch = 0;
		if (_mCase + 1 >= mCaseNum())
		{
			_mIsCleared = true;
			return false;
		}
		_mCase++;
		StartCase();
		return true;
	}

	public void SaveCaseClearTouch()
	{
		_mPref.edit().remove("C" + _mLevelId).remove("T" + _mLevelId).commit();
	}

	private int mCaseNum()
	{
		return (_mLevel.length - 2) / 2;
	}

	private int mPar()
	{
		int par = 0;
		for (int i = 0; i < mCaseNum(); i++)
			par += Integer.parseInt(_mLevel[2 + 2 * i]);
		return par;
	}

	public void Save()
	{
		// The score is par as a percent of touches, by integer division: par 4 in 6 touches gives
		// 66, filed under the difficulty column.
		_mIsNewRecord = _mRanked.Add(Integer.parseInt(_mLevel[1]), 100 * mPar() / GetLevelTouch());
	}

	public boolean IsNewRecord()
	{
		return _mIsNewRecord;
	}

	public int GetLevel()
	{
		return _mLevelId;
	}

	public int GetCaseId()
	{
		return _mCase;
	}

	public int GetLevelTouch()
	{
		return _mLevelTouch + _mCaseTouch;
	}

	public int GetStar()
	{
		final int touch = GetLevelTouch(), par = mPar();
		// At or under par gives 3, up to twice par gives 2, else 1: par 4 in 6 touches gives 2.
		return touch <= par ? 3 : touch <= 2 * par ? 2 : 1;
	}

	public void EndAndSaveNextLevel()
	{
		// Only ever raises Level, and only once the whole level was cleared.
		if (_mIsCleared && _mPref.getInt("Level", 0) < _mLevelId + 1)
			_mPref.edit().putInt("Level", _mLevelId + 1).commit();
	}

	public boolean NextLevel()
	{
		if (_mLevelId + 1 >= _mLevels.Count())
			return false;
		EndAndSaveNextLevel();
		StartLevel(_mLevelId + 1);
		return true;
	}
}
