// Renderer stand-in for the maker's large image (a background): a JOpenGLImage loaded in place.
package com.example.android.apis;

public class JOpenGLImageBig extends JOpenGLImage
{
	public static JOpenGLImageBig CreateImage16(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
	{
		final JOpenGLImageBig image = new JOpenGLImageBig();
		image.LoadImage16(inBuf, inCSV, inFile, inName);
		return image;
	}

	public void LoadImage16(JOpenGLTextureBuffer inBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
	{
		mLoad(inBuf, inCSV, inName);
	}
}
