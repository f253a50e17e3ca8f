/*
 * Holds and draws the level-end screen. SetData stores the level, touch count, star count and
 * new-record flag. Render draws the background, the two numbers at POS_00 and POS_01, one star per
 * star earned, NEW when flagged, and all four buttons. HitTest maps a touch to one of those
 * buttons, and LoadImage has to run before Render or HitTest.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * The end screen of a level: level, touches, stars, NEW, and the buttons menu, restart, next,
 * levels.
 */
public class RGameRunOver
{
	private JOpenGLImage _miBack, _miStar, _miNew;
	private JOpenGLImageArray _miCNum;
	private JOpenGLImage[] _miPos, _miBN;
	private int _mLevel, _mTouch, _mStar;
	private boolean _mIsNew;

	public RGameRunOver(JOpenGLDevice inD3D)
	{
	}

	public void LoadImage(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile)
	{
		_miBack = JOpenGLImage.NewImage16(inBuf, inCSV, inFile, "OVER_BACK");
		_miStar = JOpenGLImage.NewImage16(inBuf, inCSV, inFile, "STAR");
		_miNew = JOpenGLImage.NewImage16(inBuf, inCSV, inFile, "NEW");
		_miCNum = JOpenGLImageArray.CreateCartoon16(inBuf, inCSV, inFile, "CARD_NUM", 10);
		_miPos = JOpenGLImage.NewImageArray16(inBuf, inCSV, inFile, "POS_%02d", 2);
		_miBN = JOpenGLImage.NewImageArray16(inBuf, inCSV, inFile, "BN_%02d", 4);
	}

	public void SetData(int inLevel, int inTouch, int inStar, boolean inIsNew)
	{
		_mLevel = inLevel;
		_mTouch = inTouch;
		_mStar = inStar;
		_mIsNew = inIsNew;
	}

	public void Render(int inTime)
	{
		_miBack.Render();
		// The level is shown one-based, so level 0 is drawn as 1.
		_miCNum.RenderMath(_miPos[0], 0, 0, String.valueOf(_mLevel + 1));
		_miCNum.RenderMath(_miPos[1], 0, 0, String.valueOf(_mTouch));
		for (int i = 0; i < _mStar; i++)
			_miStar.Render(i * _miStar.TexWidth(), 0);
		if (_mIsNew)
			_miNew.Render();
		for (JOpenGLImage bn : _miBN)
			bn.Render();
	}

	public int HitTest(int inX, int inY)
	{
		return JOpenGLImage.HitTest(_miBN, inX, inY, 0, 4);
	}
}
