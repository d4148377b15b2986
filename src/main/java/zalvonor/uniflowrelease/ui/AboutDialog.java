package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;

public class AboutDialog 
{
	  /**
	   * AlertDialog to show About contents
	   */
	  private AlertDialog m_ownAlertDialog;
	  
	  /**
	   * Constructor to create About dialog
	   * @param parentActivity from which widnow its called
	   */
	  public AboutDialog (Activity parentActivity)
	  {
		  // The inflater and, at the end, the dialog builder both come from the parent activity,
		  // so the dialog uses that activity's context and theme.
		  LayoutInflater inflater = (LayoutInflater)
		  parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // R.id.layout_root is looked up among the parent activity's current views and passed as
		  // the parent for inflating the layout.
		  View layout = inflater.inflate(R.layout.aboutlayout, (ViewGroup) 
		  parentActivity.findViewById(R.id.layout_root));
		  
		  TextView appNameTextView = (TextView) layout.findViewById(R.id.appNameTextView);
		  appNameTextView.setText("uniFLOW");
		  
		  TextView versionTextView=(TextView)layout.findViewById(R.id.versionTextView);
		  versionTextView.setText( "Version: 1.0");
		  
		  TextView copyrightTextView=(TextView)layout.findViewById(R.id.copyrightTextView);
		  String copyrightString="Copyright (C) 2014 <a href=\"http://www.vendor.example\">Sample Vendor</a>";
		  // Html.fromHtml turns the anchor markup into styled text with URL spans, so the link
		  // text shows instead of raw tags. The credit strings below go through the same call.
		  copyrightTextView.setText(Html.fromHtml(copyrightString));
		  
		  TextView noticeTextView=(TextView)layout.findViewById(R.id.noticeTextView);
		  noticeTextView.setText("This app uses the following open source libraries:");
		  
		  TextView simplexmlTextView=(TextView)layout.findViewById(R.id.simplexmlTextView);
		  String simplexmlString="- <a href=\"http://simple.sourceforge.net\">SimpleXML</a> licensed under <a href=\"http://www.apache.org/licenses/LICENSE-2.0.html\">Apache 2 License</a>";

		  simplexmlTextView.setText(Html.fromHtml(simplexmlString));
		  
		  TextView zxingTextView=(TextView)layout.findViewById(R.id.zxingTextView);
		  String zxingString="- <a href=\"http://code.google.com/p/zxing/\">ZXing</a> licensed under <a href=\"http://www.apache.org/licenses/LICENSE-2.0.html\">Apache 2 License</a>";
		  zxingTextView.setText(Html.fromHtml(zxingString));
		  
		  TextView bcTextView=(TextView)layout.findViewById(R.id.bouncycastleTextView);
		  String bcString="- <a href=\"http://www.bouncycastle.org/licence.html\">BouncyCastle</a>";
		  bcTextView.setText(Html.fromHtml(bcString));
		  
		  ImageView aboutImageView=(ImageView)layout.findViewById(R.id.aboutImage);
		  aboutImageView.setImageResource(R.drawable.uf);
		  
		  AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(parentActivity);
		  
		  aboutDialogBuilder.setView(layout);
		  // Created once here, so the views are filled when the object is built, not on each
		  // show().
		  m_ownAlertDialog=aboutDialogBuilder.create();		  
	  }

	  public void show()
	  {
		  m_ownAlertDialog.show();
	  }
}
