/*
 * Draws three numbers each frame from the shared RGameRun3D: the one-based level, the one-based
 * case, and the level's touches so far, including the current case. LoadImage must run before
 * Render, which uses the digit images and the POS_00 to POS_02 anchors that it loads.
 */
package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * The in-game numbers: level, case and the level's touches.
 */
public class RGameRunData
{
	private final RGameRun3D _mR3D;
	private JOpenGLImageArray _miCNum;
	private JOpenGLImage[] _miPos;

	public RGameRunData(JOpenGLDevice inD3D, RGameRun3D inR3D)
	{
		_mR3D = inR3D;
	}

	public void LoadImage(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile)
	{
		_miCNum = JOpenGLImageArray.CreateCartoon16(inBuf, inCSV, inFile, "CARD_NUM", 10);
		_miPos = JOpenGLImage.NewImageArray16(inBuf, inCSV, inFile, "POS_%02d", 3);
	}

	public void Render(int inTime)
	{
		_miCNum.RenderMath(_miPos[0], 0, 0, String.valueOf(_mR3D.GetLevel() + 1));
		_miCNum.RenderMath(_miPos[1], 0, 0, String.valueOf(_mR3D.GetCaseId() + 1));
		_miCNum.RenderMath(_miPos[2], 0, 0, String.valueOf(_mR3D.GetLevelTouch()));
	}
}
