/*
 * Reports one click to a remote SOAP service on a background thread. The three strings given at
 * construction become named request properties, and the request is sent under a SOAP action built
 * from the namespace and method name. The reply is read and then dropped, so execute() hands the
 * caller nothing back.
 */
package app.keyboard.actions;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import g.a.e.g_2;
import g.a.e.h;
import g.a.e.j;
import g.a.f.b_2;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD) @SuppressLint("NewApi")
public class ClickCounterTask extends AsyncTask<Void, String, String> {
    public String packageTo;
    public String packageFrom;
	public String clickType;


    /**
     * The argument order differs from the request order below.
     */
    public ClickCounterTask(String packageTo, String packageFrom, String type){
        this.packageTo = packageTo;
        this.packageFrom = packageFrom;
		clickType = type;
    }
	
	/**
	 * Built once per task object. permitAll lifts every StrictMode check on whichever thread
	 * applies it, which here is the worker thread in doInBackground.
	 */
	@SuppressLint("NewApi") public final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

	public String doInBackground(Void... params) {

		StrictMode.setThreadPolicy(threadPolicy);
		String URL = "http://counter.example/ws_allclickcounter.asmx";	

		// Create request
		final String METHOD_NAME = "clickcount_bypackagename";
		final String NAMESPACE = "ns_allclickcounter";
		h request = new h(NAMESPACE, METHOD_NAME);

		// Create envelope (SOAP 1.1)
		j envelope = new j(110);
		
		// Properties go out in the order packagefrom, packageto, type, each name paired with the
		// matching field.
		g_2 pi=new g_2();
		pi.b = "packagefrom";
		pi.e = packageFrom;
		request.d.addElement(pi);
		
		pi=new g_2();
		pi.b = "packageto";
		pi.e = packageTo;
		request.d.addElement(pi);
		
		pi=new g_2();
		pi.b = "type";
		pi.e = clickType;
		request.d.addElement(pi);

		envelope.b = request;
		envelope.m = true;
		try {
			b_2 transport = new b_2(URL);
			// The action string is the namespace, a slash and the method name:
			// ns_allclickcounter/clickcount_bypackagename.
			transport.a(NAMESPACE + "/" + METHOD_NAME, envelope);
			try {
				h response = (h) envelope.e();
				String clickCount = response.d(0).toString();
				
			} catch (Exception e) {
				
			}

		} catch (IOException | XmlPullParserException e) {

		}

		// Network and parse failures are caught above, so the task ends with null whether or not
		// the call succeeded.
		return null;
	}

}
