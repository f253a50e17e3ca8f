// Renderer stand-in for the maker's image strip: frames of the row's size side by side; digit
// frames are written to the device's frame as "NAME:digit".
package com.example.android.apis;

public class JOpenGLImageArray extends JOpenGLImage
{
	public static JOpenGLImageArray CreateCartoon16(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName, int inCount)
	{
		final JOpenGLImageArray image = new JOpenGLImageArray();
		image.mLoad(inBuf, inCSV, inName);
		return image;
	}

	public void RenderMath(JOpenGLImage inPos, int inX, int inY, String inDigits)
	{
		for (int i = 0; i < inDigits.length(); i++)
			_mDevice.Draw(_mName + ":" + inDigits.charAt(i), inPos.L() + inX + i * _mW, inPos.T() + inY, 0xFFFFFFFF);
	}
}
