/*
 * Exposes a PageCanvas's document to scripts through the Attributable read, write and call entry
 * points. Reads map DOM names to values built from the canvas, its page and the browser history.
 * The names createElement, getElementById, getElementsByName, getElementsByTagName and fatal
 * instead return function objects that route back into callScriptMethod. Any other read name is
 * looked up as a page component. Writes store only the title, but every write made while an engine
 * is present marks the canvas dirty and its layout dirty.
 */
package unnamed;

import java.util.Vector;

/**
 * Script view of the document shown by a PageCanvas. Every entry point returns null, or does
 * nothing, while the canvas has no script engine.
 */
public final class JsDocument implements Attributable {
	/**
	 * The canvas supplies the script engine, the page and the node search used by every lookup
	 * here.
	 */
	private final PageCanvas canvas;

	public JsDocument(PageCanvas canvas) {
		this.canvas = canvas;
	}

	public final JsValue getScriptProperty(String property) {
		ScriptContext runtime = canvas.getScriptEngine();
		if (null == runtime) {
			return null;
		} else if (property.equals("anchors") || property.equals("links")) {
			return getElementsByTagName("a");
		} else if (property.equals("forms")) {
			// Forms and images are found by filtering the canvas's nodes, with each match mapped
			// to a script value and the result wrapped in a new script Array.
			Vector forms = Utils.mapElements(canvas.findNodes(new FormFilter(this)),
					new ScriptNodeMapper(this), runtime);
			return runtime.getGlobal("Array").newInstance(forms);
		} else if (property.equals("images")) {
			Vector images = Utils.mapElements(canvas.findNodes(new ImageFilter(this)),
					new ScriptNodeMapper(this), runtime);
			return runtime.getGlobal("Array").newInstance(images);
		} else if (property.equals("body")) {
			return runtime.getGlobal("body");
		} else if (property.equals("cookie")) {
			// cookie and lastModified read as null, and domain as an empty string.
			return runtime.nullValue;
		} else if (property.equals("domain")) {
			return new JsValue(runtime, "");
		} else if (property.equals("lastModified")) {
			return runtime.nullValue;
		} else if (property.equals("referrer")) {
			// The referrer is the name of the last page in the browser history; for example, a
			// history of size 3 gives element 2. An empty history gives null.
			Page top;
			int n = Browser.history.size();
			top = (n > 0) ? (Page) (Browser.history.elementAt(n - 1))
					: null;
			if (null == top) {
				return runtime.nullValue;
			}
			return new JsValue(runtime, top.getName());
		} else if (property.equals("title")) {
			// title and url read as undefined while the canvas has no page.
			if (null == canvas.page) {
				return runtime.undefinedValue;
			}
			return new JsValue(runtime, canvas.page.getTitle());
		} else if (property.equals("url")) {
			if (null == canvas.page) {
				return runtime.undefinedValue;
			}
			return new JsValue(runtime, canvas.page.getName());
		} else if (property.equals("nodeName")) {
			return new JsValue(runtime, "document");
		} else if (property.equals("nodeType")) {
			return new JsValue(runtime, 9L);
		} else if (property.equals("createElement")
				|| property.equals("getElementById")
				|| property.equals("getElementsByName")
				|| property.equals("getElementsByTagName")
				|| property.equals("fatal")) {
			// These names yield a function bound to this document. Calling it comes back to
			// callScriptMethod under the same name.
			return new JsValue(runtime, new MethodCallFunction(runtime, this, property));
		} else {
			// Any other name is looked up as a component on the page; no page or no match gives
			// Java null rather than the script undefined value.
			StyledElement element;
			element = (null == canvas.page) ? null : canvas.page.getFirstComponent(property);
			if (null != element) {
				return runtime.wrap(element);
			} else {
				return null;
			}
		}
	}

	public final void setScriptProperty(String property, JsValue value) {
		ScriptContext runtime = canvas.getScriptEngine();
		if (null == runtime) {
			return;
		} else if (property.equals("title") && null != canvas.page) {
			String title = value.toPrimitive().getString();
			canvas.page.setTitle(title);
		}
		canvas.markAllDirty();
		canvas.markLayoutDirty();
	}

	public final JsValue callScriptMethod(String method, Vector arguments) {
		ScriptContext runtime = canvas.getScriptEngine();
		if (null == runtime) {
			return null;
		}
		// Each branch reports bad input through throwError, with "Invalid arguments." for a
		// missing method name, a wrong argument count or an unknown method.
		if (null == method || 0 == method.length()) {
			runtime.throwError("Error", "Invalid arguments.");
		}
		if (method.equals("createElement")) {

			// createElement takes exactly one argument whose type code is 16, lower-cases it and,
			// if it starts with '<', keeps the text between that and the last '>'.
			if (null == arguments || 1 != arguments.size()) {
				canvas.scriptEngine.throwError("Error", "Invalid arguments.");
			}
			JsValue ins = (JsValue) arguments.elementAt(0);
			if (16 != ins.getType()) {
				canvas.scriptEngine.throwError("TypeError", "String expected");
			}
			int start = 0;
			String tag;
			tag = ins.toPrimitive().getString().toLowerCase();
			if (tag.length() < 1) {
				canvas.scriptEngine.throwError("Error", "Invalid arguments.");
			}
			// For example, "<DIV>" becomes "div", while "<br/>" becomes "br/", which matches no
			// tag below. A '<' with no '>' after it is rejected.
			if (tag.charAt(0) == '<') {
				start = 1;
				if (tag.lastIndexOf('>') < start) {
					canvas.scriptEngine.throwError("Error", "Invalid arguments.");
				}
				tag = tag.substring(start, tag.lastIndexOf('>'));
			}

			StyledElement elem = null;
			if (tag.equals("img")) {
				elem = new ImageElement();
			} else if (tag.equals("a")) {
				elem = new AnchorElement();
			} else if (tag.equals("blockquote")) {
				elem = new ParagraphElement(true);
			} else if (tag.equals("br")) {
				elem = new BreakElement();
			} else if (tag.equals("button")) {
				elem = new ButtonElement();
			} else if (tag.equals("div")) {
				elem = new ContainerNode();
			} else if (tag.equals("h1") || tag.equals("h2") || tag.equals("h3")
					|| tag.equals("h4") || tag.equals("h5") || tag.equals("h6")) {
				// The level is the digit after the 'h', so "h3" gives level 3.
				int level = Integer.parseInt(tag.substring(1));
				elem = new HeadingElement(level, null);
			} else if (tag.equals("hr")) {
				elem = new RuleElement(null);
			} else if (tag.equals("ul")) {
				elem = new ListElement(false);
			} else if (tag.equals("ol")) {
				elem = new ListElement(true);
			} else if (tag.equals("li")) {
				elem = new ListItemBox();
			} else if (tag.equals("p")) {
				elem = new ParagraphElement(false);
			} else if (tag.equals("option")) {
				elem = new OptionElement();
			} else if (tag.equals("select")) {
				elem = new SelectNode();
			} else if (tag.equals("textarea")) {
				elem = new TextAreaElement();
			} else if (tag.equals("table")) {
				elem = new TableElement();
			} else if (tag.equals("tr")) {
				elem = new TableRow();
			} else if (tag.equals("td")) {
				elem = new TableCellElement();
			} else if (tag.equals("th")) {
				elem = new TableHeaderElement();
			} else if (tag.equals("input")) {
				elem = new InputElement();
			} else if (tag.equals("span")) {
				elem = new SpanElement();
			} else if (tag.equals("code")) {
				elem = new PhraseElement(1);
			} else if (tag.equals("kbd")) {
				elem = new PhraseElement(2);
			} else if (tag.equals("samp")) {
				elem = new PhraseElement(3);
			} else if (tag.equals("var")) {
				elem = new PhraseElement(4);
			} else if (tag.equals("b")) {
				elem = new PhraseElement(11);
			} else if (tag.equals("i")) {
				elem = new PhraseElement(10);
			} else if (tag.equals("em")) {
				elem = new PhraseElement(7);
			} else if (tag.equals("strong")) {
				elem = new PhraseElement(8);
			} else if (tag.equals("big")) {
				elem = new PhraseElement(9);
			} else if (tag.equals("small")) {
				elem = new PhraseElement(12);
			} else if (tag.equals("del")) {
				elem = new PhraseElement(5);
			} else if (tag.equals("ins")) {
				elem = new PhraseElement(6);
			} else if (tag.equals("sub")) {
				elem = new PhraseElement(13);
			} else if (tag.equals("sup")) {
				elem = new PhraseElement(14);
			}
			// A tag that matches none of the names above, including an empty one left by "<>",
			// yields a TextNode rather than an error.
			if (null == elem) {
				elem = new TextNode();
			}
			elem.addDirtyFlags((short) 0x7fff);
			return canvas.scriptEngine.wrap(elem);
		} else if (method.equals("getElementById")) {
			if (null == arguments || 1 != arguments.size()) {
				canvas.scriptEngine.throwError("Error", "Invalid arguments.");
			}
			JsValue argument;
			String id;
			argument = (JsValue) arguments.elementAt(0);
			// The id is the argument converted to a string, so a number argument is searched as
			// its text.
			id = argument.toPrimitive().getString();
			// A missing id gives undefined. Unlike getScriptProperty, canvas.page is not checked for null
			// here.
			StyledElement elem = canvas.page.getFirstComponent(id);
			if (null != elem) {
				return canvas.scriptEngine.wrap(elem);
			}
			return canvas.scriptEngine.undefinedValue;
		} else if (method.equals("getElementsByName")) {
			if (null == arguments || 1 != arguments.size()) {
				canvas.scriptEngine.throwError("Error", "Invalid arguments.");
			}
			JsValue argument;
			String name;
			argument = (JsValue) arguments.elementAt(0);
			name = argument.toPrimitive().getString();
			// An empty name returns an empty array without searching the canvas.
			if (null == name || 0 == name.length()) {
				Vector elements = new Vector();
				return canvas.scriptEngine.getGlobal("Array").newInstance(elements);
			} else {
				// Names search the canvas with a NameMatcher and wrap each match through
				// ObjectWrapper, whereas tag-name searches use ObjectResolver.
				Vector elements = Utils.mapElements(canvas.findNodes(new NameMatcher(this, name)), new ObjectWrapper(this), canvas.scriptEngine);
				return canvas.scriptEngine.getGlobal("Array").newInstance(elements);
			}
		} else if (method.equals("getElementsByTagName")) {
			if (null == arguments || 1 != arguments.size()) {
				canvas.scriptEngine.throwError("Error", "Invalid arguments.");
			}
			JsValue argument;
			argument = (JsValue) arguments.elementAt(0);
			// As in createElement, only an argument with type code 16 is accepted.
			if (16 != argument.getType()) {
				canvas.scriptEngine.throwError("TypeError", "String expected");
			}

			return getElementsByTagName(argument.toPrimitive().getString());
		} else if (method.equals("fatal")) {
			// fatal throws an OutOfMemoryError, a Java Error rather than a script error.
			throw new java.lang.OutOfMemoryError();
		} else {
			runtime.throwError("Error", "Invalid arguments.");
		}
		return null;
	}
	
	/**
	 * No setup is needed; the canvas given to the constructor holds all the state.
	 */
	public final void initialize(ScriptContext cx, Vector args) {
	}
	
	/**
	 * A null or empty name gives an empty array. "body", in any case, gives only the page's body.
	 * Other names go through TagNameFilter.
	 */
	private JsValue getElementsByTagName(String tagName) {
		if (null == tagName || 0 == tagName.length()) {
			return canvas.scriptEngine.getGlobal("Array").newInstance(new Vector());
		}
		Vector elements;
		// Lower-casing is used only for this comparison; other tag names reach TagNameFilter as
		// given.
		if (tagName.toLowerCase().equals("body")) {
			elements = new Vector();
			elements.addElement(this.canvas.scriptEngine.wrap(canvas.page.getBody()));
		} else {
			elements = Utils.mapElements(canvas.findNodes(new TagNameFilter(this, tagName)), new ObjectResolver(this), canvas.scriptEngine);			
		}
		return canvas.scriptEngine.getGlobal("Array").newInstance(elements);	
	}
}
