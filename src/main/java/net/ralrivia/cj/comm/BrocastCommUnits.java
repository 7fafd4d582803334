/*
 * Fetches a broadcast XML document off the UI thread and hands the parsed link and titles to a
 * listener. A caller takes the shared instance and calls parseXml; each call builds and starts a
 * new ParseXmlAsync. In the background the stream from ParseXML.getFile is parsed with a
 * ParseBroadcastXML handler, whose static fields hold the results, and these are copied into the
 * task. onPostExecute then runs on the UI thread and passes url, title1 and title2 to the
 * listener, if one was given.
 */
package net.ralrivia.cj.comm;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;

import net.ralrivia.cj.activity.IParseBroadCaseXmlListener;

import org.xml.sax.InputSource;

/**
 * 频道直播xml解析
 * */
public class BrocastCommUnits {
    /**
     * Created once when the class loads, and returned by every getInsCommUnits call.
     */
    static BrocastCommUnits brocastCommUnits = new BrocastCommUnits();

    public static BrocastCommUnits getInsCommUnits() {
        return brocastCommUnits;
    }

    public void parseXml(String url, IParseBroadCaseXmlListener broadCaseXmlListener) {

        ParseXmlAsync parseXmlAsync = new ParseXmlAsync(url, broadCaseXmlListener);
        parseXmlAsync.execute();
    }

    public class ParseXmlAsync extends AsyncTask<Void, Void, Void> {
        String xmlUrl = "";
        String url = "";
        String imageurl = "";
        String title1 = "";
        String title2 = "";
        IParseBroadCaseXmlListener broadCaseXmlListener = null;

        public ParseXmlAsync(String xmlUrl, IParseBroadCaseXmlListener broadCaseXmlListener) {
            this.xmlUrl = xmlUrl;
            this.broadCaseXmlListener = broadCaseXmlListener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ParseXML parse = new ParseXML();
            InputStream input = parse.getFile(xmlUrl);
            parse.parseXml(new ParseBroadcastXML(), new InputSource(new BufferedInputStream(input)));
            url = ParseBroadcastXML.url;
            imageurl = ParseBroadcastXML.imgurl;
            title1 = ParseBroadcastXML.title1;
            title2 = ParseBroadcastXML.title2;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (broadCaseXmlListener != null) {
                broadCaseXmlListener.callBackBroadCase(url, title1, title2);
            }
            super.onPostExecute(result);
        }

    }

}
