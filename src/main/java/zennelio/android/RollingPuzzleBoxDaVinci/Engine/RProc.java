package zennelio.android.RollingPuzzleBoxDaVinci.Engine;

import com.example.android.apis.JOpenGLDevice;

/**
 * A screen: started, run once a frame, ended; its textures are freed on end and reset.
 */
public abstract class RProc
{
	protected final REngineListen _mListen;
	protected final RUI _mUI;
	protected final JOpenGLDevice _mD3D;

	public RProc(REngineListen inListen, RUI inUI)
	{
		_mListen = inListen;
		_mUI = inUI;
		_mD3D = inUI.GetD3D();
	}

	public int TIME()
	{
		return _mUI.Time();
	}

	public abstract void RProc_Start();

	public abstract void RProc_Run();

	public abstract void OnReturn();

	public void RProc_End()
	{
		_mD3D.GetTextureBuffer().RemoveAll();
	}

	public void RProc_Reset()
	{
		_mD3D.GetTextureBuffer().RemoveAll();
	}
}
