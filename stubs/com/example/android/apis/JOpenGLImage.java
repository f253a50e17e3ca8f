// Renderer stand-in for the maker's image: a named rectangle of a CSV row NAME,x,y,w,h; rendering
// writes its name and place to the device's frame.
package com.example.android.apis;

/**
 * Each image keeps one CSV row's name and x, y, width, height; rendering only records its name,
 * offset place and colour as a device line, and hit tests check the half-open rectangle.
 */
public class JOpenGLImage
{
	protected String _mName;
	protected int _mX, _mY, _mW, _mH;
	protected JOpenGLDevice _mDevice;

	public static JOpenGLImage NewImage16(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
	{
		final JOpenGLImage image = new JOpenGLImage();
		image.mLoad(inBuf, inCSV, inName);
		return image;
	}

	public static JOpenGLImage[] NewImageArray16(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inFormat, int inCount)
	{
		final JOpenGLImage[] images = new JOpenGLImage[inCount];
		for (int i = 0; i < inCount; i++)
			images[i] = NewImage16(inBuf, inCSV, inFile, String.format(inFormat, i));
		return images;
	}

	public static int HitTest(JOpenGLImage[] inImages, int inX, int inY, int inStart, int inCount)
	{
		for (int i = inStart; i < inStart + inCount; i++)
		{
			if (inImages[i].HitTest(inX, inY))
				return i;
		}
		return -1;
	}

	void mLoad(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, String inName)
	{
		_mDevice = inBuf._mDevice;
		LoadRectCSV16(inCSV, inName);
	}

	public void LoadRectCSV16(JMMStringArray inCSV, String inName)
	{
		final String[] row = inCSV.Find(inName);
		_mName = inName;
		_mX = Integer.parseInt(row[1]);
		_mY = Integer.parseInt(row[2]);
		_mW = Integer.parseInt(row[3]);
		_mH = Integer.parseInt(row[4]);
	}

	public void Render()
	{
		Render(0, 0);
	}

	public void Render(float inX, float inY)
	{
		RenderColor(_mDevice, inX, inY, 0xFFFFFFFF);
	}

	public void RenderColor(JOpenGLDevice inDevice, float inX, float inY, int inColor)
	{
		inDevice.Draw(_mName, _mX + inX, _mY + inY, inColor);
	}

	public boolean HitTest(int inX, int inY)
	{
		return inX >= _mX && inX < R() && inY >= _mY && inY < B();
	}

	public int L()
	{
		return _mX;
	}

	public int T()
	{
		return _mY;
	}

	public int R()
	{
		return _mX + _mW;
	}

	public int B()
	{
		return _mY + _mH;
	}

	public int TexWidth()
	{
		return _mW;
	}
}
