package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import com.rennedor.util.ParamUtil;

/**
 * The script class CMLocalStore: exists, getString, setString and remove on string keys. Each key
 * is a record store of its own, named by the key, whose first record holds the value as UTF-8, so
 * a value outlives the MIDlet.
 */
public final class LocalStore implements Attributable {
  private ScriptContext context;

  public final void initialize(ScriptContext ctx, Vector args) {
    this.context = ctx;
  }

  public final JsValue getScriptProperty(String name) {
    if (name.equals("exists") || name.equals("getString") || name.equals("setString") || name.equals("remove")) {
      return new JsValue(context, new MethodCallFunction(context, this, name));
    }
    return null;
  }

  public final void setScriptProperty(String name, JsValue value) {}

  /**
   * A failing record store call reaches the script as an Error.
   */
  public final JsValue callScriptMethod(String name, Vector args) {
    String key = ParamUtil.getStringArgument(args, 0);
    try {
      if (name.equals("exists")) {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
          if (names[i].equals(key)) {
            return context.trueValue;
          }
        }
        return context.falseValue;
      } else if (name.equals("getString")) {
        RecordStore store = RecordStore.openRecordStore(key, false);
        try {
          return new JsValue(context, new String(store.getRecord(1), "UTF-8"));
        } finally {
          store.closeRecordStore();
        }
      } else if (name.equals("setString")) {
        byte[] data = ParamUtil.getStringArgument(args, 1).getBytes("UTF-8");
        RecordStore store = RecordStore.openRecordStore(key, true);
        try {
          // A new store's first record gets id 1.
          if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
          } else {
            store.setRecord(1, data, 0, data.length);
          }
        } finally {
          store.closeRecordStore();
        }
      } else if (name.equals("remove")) {
        RecordStore.deleteRecordStore(key);
      }
    } catch (Exception e) {
      context.throwError("Error", e.toString());
    }
    return context.undefinedValue;
  }
}
