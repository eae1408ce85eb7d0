package unnamed;

import java.util.Vector;

import com.rennedor.util.AppContext;
import com.rennedor.util.HttpClient;
import com.rennedor.util.ItemUpdater;
import com.rennedor.util.ParamUtil;
import com.rennedor.util.Request;
import com.rennedor.util.ResponseListener;
import com.rennedor.util.TaskScheduler;

/**
 * The script class CMTAG: setSender(name, number) and send(message, to, callback), which
 * recommends the application to the number to. The request goes to the URL in the application
 * property CM-Recommend-URL, which must end with '?' or '&' since the parameters are appended.
 */
public final class Recommender implements Attributable, ResponseListener {
  private ScriptContext context;
  private String senderName;
  private String senderNumber;

  public final void initialize(ScriptContext ctx, Vector args) {
    this.context = ctx;
  }

  public final JsValue getScriptProperty(String name) {
    if (name.equals("setSender") || name.equals("send")) {
      return new JsValue(context, new MethodCallFunction(context, this, name));
    }
    return null;
  }

  public final void setScriptProperty(String name, JsValue value) {}

  public final JsValue callScriptMethod(String name, Vector args) {
    if (name.equals("setSender")) {
      senderName = ParamUtil.getStringArgument(args, 0);
      senderNumber = ParamUtil.getStringArgument(args, 1);
    } else if (name.equals("send")) {
      String baseUrl = AppContext.getMidlet().getAppProperty("CM-Recommend-URL");
      // Without a service URL nothing is sent, as with the ads.
      if (baseUrl != null) {
        StringBuffer sb = new StringBuffer(baseUrl);
        sb.append("name=").append(HttpClient.urlEncode(senderName));
        sb.append("&from=").append(HttpClient.urlEncode(senderNumber));
        sb.append("&to=").append(HttpClient.urlEncode(ParamUtil.getStringArgument(args, 1)));
        sb.append("&message=").append(HttpClient.urlEncode(ParamUtil.getStringArgument(args, 0)));
        // The callback travels as the cookie and is called with the answer on the script worker.
        HttpClient.getInstance().enqueue(new Request(sb.toString(), "GET", null, null, this, ParamUtil.getElement(args, 2)));
      }
    }
    return context.undefinedValue;
  }

  public final void onResponse(Object request, Object cookie, int status, byte[] body) {
    TaskScheduler.getInstance().enqueue(new ItemUpdater(context, new JsValue(context, new String(body)), ((JsValue) cookie).getFunction()));
  }

  public final void onError(Object request, Object cookie, Throwable error) {}
}
