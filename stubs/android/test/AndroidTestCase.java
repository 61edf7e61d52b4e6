// Stand-in for android.test.AndroidTestCase, which no served package holds: a JUnit 3 TestCase
// that keeps the Context its runner hands it.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
