// Stand-in for the maker's helper library, which is not to be had: the easing helper.
package com.example.android.apis;

public class JMM
{
	public static float getpicheck(int inTime, int inNow)
	{
		if (inNow <= 0)
			return 0;
		if (inNow >= inTime)
			return 1;
		return (float) Math.sin(Math.PI / 2 * inNow / inTime);
	}
}
