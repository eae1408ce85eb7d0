/*
 * Builds the tell-a-friend page. buildContext fills fifteen selector style rules and sets the
 * body's own style and handler. It then adds a banner image, a form of three labelled text fields
 * and an empty message box, attaches Back and Send soft keys, and returns the script context it
 * created. Past a fixed clock cutoff it shows an expiry notice instead and returns null.
 * setContext separately adds scripts and a class binding to a context it is handed.
 */
package com.rennedor.breeze;

import unnamed.BreakElement;
import unnamed.BrowserCanvas;
import unnamed.ContainerNode;
import unnamed.CssColor;
import unnamed.CssStyle;
import unnamed.ImageElement;
import unnamed.Recommender;
import unnamed.Page;
import unnamed.ParagraphElement;
import unnamed.ScriptContext;
import unnamed.TellAFriendScriptContext;
import unnamed.SelectorRule;
import unnamed.SoftKeyBar;
import unnamed.InputElement;
import unnamed.TextNode;
import unnamed.SoftKeyLabel;

public final class TellAFriendPage extends Page 
{
	/**
	 * PageRegistry lists this same page name with the number 3.
	 */
	public TellAFriendPage() {
		this.setName("tellAFriend.html");
	}
	
	public final ScriptContext buildContext() {
		// Once the clock passes the hard-coded cutoff, the body's style is cleared and a single
		// text node becomes the page. null is then returned, so that path builds no style sheets,
		// form fields, soft keys or script context.
		if ((System.currentTimeMillis()) > 1219676813788L)
		{
			this.body.setStyle((CssStyle)null);
			body.addChild ( new TextNode ( "This beta application has expired.", null ) );
			return null;
		}
// Fifteen slots, each filled exactly once below, in order from 0 to 14. The last argument of each
// outer SelectorRule counts down from 15 in slot 0 to 1 in slot 14, while every nested parent rule
// passes 0.
this.styleSheets  = new CssStyle[15];
{
CssStyle t9CellRule;
t9CellRule = new CssStyle();
// Matches td elements of class t9 nested under tr under table. It sets a colour and the image name
// blank.jpg, which PageRegistry passes to AppContext.mapResource.
t9CellRule.setOwner ( new SelectorRule(null,"t9","td",
 false, null, new SelectorRule (null, null, "tr", false, null, new SelectorRule(null,null,"table",false,null, null, 0), 0), 15 ));
t9CellRule.setValueWithPriority((short)16384, 22, new CssColor ( 0 ));
t9CellRule.setValueWithPriority((short)16384, 23, "blank.jpg");
this.styleSheets[0] = t9CellRule;
}
{
CssStyle puzzleCellRule;
puzzleCellRule = new CssStyle();
// Any td under a table of class puzzle takes puzzle.jpg, the other name PageRegistry maps; unlike
// the t9 rule, no tr level sits in between.
puzzleCellRule.setOwner ( new SelectorRule(null,null,"td",
 false, null, new SelectorRule(null,"puzzle","table",false,null, null, 0), 14 ));
puzzleCellRule.setValueWithPriority((short)16384, 23, "puzzle.jpg");
this.styleSheets[1] = puzzleCellRule;
}
{
CssStyle menuButtonRule;
menuButtonRule = new CssStyle();
// Has no parent rule, so it matches input elements of class menubtn wherever they sit, mixing
// colours, lengths and keywords such as times and bold.
menuButtonRule.setOwner ( new SelectorRule(null,"menubtn","input",
 false, null, null, 13 ));
menuButtonRule.setLengthWithPriority((short)16384, 65574, 0, 1);
menuButtonRule.setValueWithPriority((short)16384, 196610, "small");
menuButtonRule.setValueWithPriority((short)16384, 30, new CssColor ( 13158 ));
menuButtonRule.setValueWithPriority((short)16384, 33, new CssColor ( 26265 ));
menuButtonRule.setValueWithPriority((short)16384, 34, "solid");
menuButtonRule.setValueWithPriority((short)16384, 196613, "bold");
menuButtonRule.setLengthWithPriority((short)16384, 65599, 0, 2);
menuButtonRule.setLengthWithPriority((short)16384, 65565, 0, 1);
menuButtonRule.setValueWithPriority((short)16384, 28, "solid");
menuButtonRule.setValueWithPriority((short)16384, 36, new CssColor ( 13158 ));
menuButtonRule.setLengthWithPriority((short)16384, 65568, 0, 1);
menuButtonRule.setValueWithPriority((short)16384, 22, new CssColor ( 3394815 ));
menuButtonRule.setValueWithPriority((short)16384, 31, "solid");
menuButtonRule.setLengthWithPriority((short)16384, 65592, 14, 15);
menuButtonRule.setLengthWithPriority((short)16384, 65602, 0, 2);
menuButtonRule.setValueWithPriority((short)16384, 37, "solid");
menuButtonRule.setLengthWithPriority((short)16384, 65583, 10, 70);
menuButtonRule.setValueWithPriority((short)16384, 27, new CssColor ( 26265 ));
menuButtonRule.setLengthWithPriority((short)16384, 65571, 0, 1);
menuButtonRule.setValueWithPriority((short)16384, 196609, "times");
this.styleSheets[2] = menuButtonRule;
}
{
CssStyle t1Rule;
t1Rule = new CssStyle();
// t1 sets nothing, while t2 to t8 and tComplete each set lengths on properties 25 and 24 only.
// Property 25 takes 0, -40 or -80 and property 24 takes 0, -54 or -108, giving the nine pairs of a
// 3-by-3 grid, with t1 leaving the (0, 0) pair unset. For example, t6 is (-40, -108) and tComplete
// is (-80, -108).
t1Rule.setOwner ( new SelectorRule(null,"t1",null,
 false, null, null, 12 ));
this.styleSheets[3] = t1Rule;
}
{
CssStyle t2Rule;
t2Rule = new CssStyle();
t2Rule.setOwner ( new SelectorRule(null,"t2",null,
 false, null, null, 11 ));
t2Rule.setLengthWithPriority((short)16384, 25, 0, 0);
t2Rule.setLengthWithPriority((short)16384, 24, 0, -54);
this.styleSheets[4] = t2Rule;
}
{
CssStyle t3Rule;
t3Rule = new CssStyle();
t3Rule.setOwner ( new SelectorRule(null,"t3",null,
 false, null, null, 10 ));
t3Rule.setLengthWithPriority((short)16384, 25, 0, 0);
t3Rule.setLengthWithPriority((short)16384, 24, 0, -108);
this.styleSheets[5] = t3Rule;
}
{
CssStyle t4Rule;
t4Rule = new CssStyle();
t4Rule.setOwner ( new SelectorRule(null,"t4",null,
 false, null, null, 9 ));
t4Rule.setLengthWithPriority((short)16384, 25, 0, -40);
t4Rule.setLengthWithPriority((short)16384, 24, 0, 0);
this.styleSheets[6] = t4Rule;
}
{
CssStyle t5Rule;
t5Rule = new CssStyle();
t5Rule.setOwner ( new SelectorRule(null,"t5",null,
 false, null, null, 8 ));
t5Rule.setLengthWithPriority((short)16384, 25, 0, -40);
t5Rule.setLengthWithPriority((short)16384, 24, 0, -54);
this.styleSheets[7] = t5Rule;
}
{
CssStyle t6Rule;
t6Rule = new CssStyle();
t6Rule.setOwner ( new SelectorRule(null,"t6",null,
 false, null, null, 7 ));
t6Rule.setLengthWithPriority((short)16384, 25, 0, -40);
t6Rule.setLengthWithPriority((short)16384, 24, 0, -108);
this.styleSheets[8] = t6Rule;
}
{
CssStyle t7Rule;
t7Rule = new CssStyle();
t7Rule.setOwner ( new SelectorRule(null,"t7",null,
 false, null, null, 6 ));
t7Rule.setLengthWithPriority((short)16384, 25, 0, -80);
t7Rule.setLengthWithPriority((short)16384, 24, 0, 0);
this.styleSheets[9] = t7Rule;
}
{
CssStyle t8Rule;
t8Rule = new CssStyle();
t8Rule.setOwner ( new SelectorRule(null,"t8",null,
 false, null, null, 5 ));
t8Rule.setLengthWithPriority((short)16384, 25, 0, -80);
t8Rule.setLengthWithPriority((short)16384, 24, 0, -54);
this.styleSheets[10] = t8Rule;
}
{
CssStyle completeRule;
completeRule = new CssStyle();
completeRule.setOwner ( new SelectorRule(null,"tComplete",null,
 false, null, null, 4 ));
completeRule.setLengthWithPriority((short)16384, 25, 0, -80);
completeRule.setLengthWithPriority((short)16384, 24, 0, -108);
this.styleSheets[11] = completeRule;
}
{
CssStyle tableCellRule;
tableCellRule = new CssStyle();
tableCellRule.setOwner ( new SelectorRule(null,null,"td",
 false, null, new SelectorRule(null,null,"table",false,null, null, 0), 3 ));
// Every td under a table gets 40 and 54 on these two lengths, the same two step sizes the t-class
// offsets use.
tableCellRule.setLengthWithPriority((short)16384, 65578, 0, 40);
tableCellRule.setLengthWithPriority((short)16384, 65583, 0, 54);
this.styleSheets[12] = tableCellRule;
}
{
CssStyle bodyRule;
bodyRule = new CssStyle();
bodyRule.setOwner ( new SelectorRule(null,null,"body",
 false, null, null, 2 ));
bodyRule.setLengthWithPriority((short)16384, 65593, 0, 0);
bodyRule.setLengthWithPriority((short)16384, 65591, 0, 0);
bodyRule.setValueWithPriority((short)16384, 22, new CssColor ( 32960 ));
bodyRule.setLengthWithPriority((short)16384, 65592, 0, 0);
bodyRule.setLengthWithPriority((short)16384, 65594, 0, 0);
bodyRule.setValueWithPriority((short)16384, 131087, new CssColor ( 16777215 ));
this.styleSheets[13] = bodyRule;
}
{
CssStyle tableRule;
tableRule = new CssStyle();
tableRule.setOwner ( new SelectorRule(null,null,"table",
 false, null, null, 1 ));
// Every table gets one colour on properties 27, 30, 33 and 36, the string solid on 28, 31, 34 and
// 37, and a length of 1 on four more. The menubtn rule and the message box set these same twelve
// properties, the menubtn rule with its own colours.
tableRule.setLengthWithPriority((short)16384, 65574, 0, 1);
tableRule.setValueWithPriority((short)16384, 30, new CssColor ( 0 ));
tableRule.setValueWithPriority((short)16384, 31, "solid");
tableRule.setValueWithPriority((short)16384, 33, new CssColor ( 0 ));
tableRule.setValueWithPriority((short)16384, 34, "solid");
tableRule.setValueWithPriority((short)16384, 37, "solid");
tableRule.setValueWithPriority((short)16384, 28, "solid");
tableRule.setLengthWithPriority((short)16384, 65565, 0, 1);
tableRule.setValueWithPriority((short)16384, 36, new CssColor ( 0 ));
tableRule.setValueWithPriority((short)16384, 27, new CssColor ( 0 ));
tableRule.setLengthWithPriority((short)16384, 65568, 0, 1);
tableRule.setLengthWithPriority((short)16384, 65571, 0, 1);
this.styleSheets[14] = tableRule;
}
	// Created after the style sheets and before any node, it is held to the end and returned once
	// the tree and soft keys exist.
	TellAFriendScriptContext runtime = new TellAFriendScriptContext ( this );
	this.setTitle ( "Tell a friend" );
	{
		CssStyle style = new CssStyle();
		// These are the same six values as the body rule in slot 13, applied directly to the body
		// at priority 33 instead of 16384.
		style.setLengthWithPriority((short)33, 65591, 0, 0);
		style.setLengthWithPriority ( (short)33, 65593, 0, 0 );
		style.setValueWithPriority ( (short)33, 22, new CssColor ( 32960 ));
		style.setLengthWithPriority((short)33, 65592, 0, 0);
		style.setLengthWithPriority ( (short)33, 65594, 0, 0 );
		style.setValueWithPriority ( (short)33, 131087, new CssColor ( 16777215 ));
		this.body.setStyle(style);
	}
	{
		// 18 is the body itself plus the seventeen nodes added beneath it here: the banner, the
		// container, the intro paragraph and its text, three groups of four (group, label, break,
		// field) and the message box.
		this.body.setNodeCount(18);
	}
	{
		// The body gets exactly three children: the banner image, the form container and the
		// message box.
		this.body.setInitialCapacity(3);
	}
	{
		this.body.setHandlerName("onload", "body_onload" );
	}
	{
		// The banner sets one length at priority 16384 and a colour at -32768. The same -32768
		// colour on 131087 recurs on every container, paragraph and break below. The three input
		// fields instead set a different colour on 131087 at 16384.
		CssStyle background = new CssStyle();
		background.setLengthWithPriority((short)16384, 65583, 10, 100);
		background.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
		// redBg.png is loaded by its own name; it is not one of the two names PageRegistry maps.
		ImageElement image = new ImageElement ( "redBg.png", background );
		image.setElementId ( "topBanner" );
		this.body.addChild(image);
		image.addDirtyFlags((short)0);
	}
	{
		CssStyle containerStyle = new CssStyle();
		containerStyle.setLengthWithPriority((short)16384, 65592, 0, 5);
		containerStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
		ContainerNode container = new ContainerNode ( containerStyle );
		// Capacity 4 matches the children added below: the intro paragraph and the three label
		// groups.
		container.setInitialCapacity(4);
		this.body.addChild(container);
		container.addDirtyFlags((short)0);
		{
			CssStyle parStyle = new CssStyle();
			parStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			// Only the introductory text uses a ParagraphElement; the three groups that follow are
			// plain ContainerNodes.
			ContainerNode par = new ParagraphElement ( false, parStyle );
			container.addChild(par);
			par.addDirtyFlags((short)0);
			TextNode node = new TextNode ( "To share this application with your friends, please provide your name and phone number and your friend's number then click 'Send'", null );
			par.addChild(node);
			node.addDirtyFlags((short)0);
		}
		{
			CssStyle paragraphStyle = new CssStyle();
			paragraphStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			ContainerNode paragraph1 = new ContainerNode ( paragraphStyle );
			// Each group holds exactly three children: label, line break, then input field,
			// matching the capacity of 3. The next two groups repeat this shape.
			paragraph1.setInitialCapacity(3);
			container.addChild(paragraph1);
			paragraph1.addDirtyFlags((short)0);
			TextNode nameLabel = new TextNode ( "Your Name:", null );
			paragraph1.addChild(nameLabel);
			nameLabel.addDirtyFlags((short)0);
			CssStyle breakStyle = new CssStyle();
			breakStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			BreakElement break1 = new BreakElement ( breakStyle );
			paragraph1.addChild(break1);
			break1.addDirtyFlags((short)0);
			CssStyle fieldStyle = new CssStyle();
			fieldStyle.setValueWithPriority ( (short)16384, 131087, new CssColor ( 0 ));
			// The name field gets neither a length limit nor an input mode, unlike the two phone
			// fields.
			InputElement nameField = new InputElement ( "text", "", fieldStyle );
			nameField.setElementId ( "yourName" );
			paragraph1.addChild(nameField);
			nameField.addDirtyFlags((short)0);
		}
		{
			CssStyle paragraphStyle = new CssStyle();
			paragraphStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			ContainerNode paragraph2 = new ContainerNode ( paragraphStyle );
			paragraph2.setInitialCapacity ( 3 );
			container.addChild(paragraph2);
			paragraph2.addDirtyFlags((short)0);
			TextNode phoneLabel = new TextNode ( "Your Phone Number:", null );
			paragraph2.addChild(phoneLabel);
			phoneLabel.addDirtyFlags((short)0);
			CssStyle breakStyle = new CssStyle();
			breakStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			BreakElement break2 = new BreakElement ( breakStyle );
			paragraph2.addChild(break2);
			break2.addDirtyFlags((short)0);
			CssStyle fieldStyle = new CssStyle();
			fieldStyle.setValueWithPriority ( (short)16384, 131087, new CssColor ( 0 ));
			InputElement phoneField = new InputElement ( "text", "", fieldStyle );
			// Caps input at 20 characters and asks for the phone input mode. The friend's field
			// below is set up the same way and differs only in its label and element id.
			phoneField.setMaxLength ( 20 );
			phoneField.setInputMode("phone");
			phoneField.setElementId ( "phoneNumber" );
			paragraph2.addChild(phoneField);
			phoneField.addDirtyFlags((short)0);
		}
		{
			CssStyle paragraphStyle = new CssStyle();
			paragraphStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			ContainerNode paragraph3 = new ContainerNode ( paragraphStyle );
			paragraph3.setInitialCapacity ( 3 );
			container.addChild(paragraph3);
			paragraph3.addDirtyFlags((short)0);
			TextNode friendPhoneLabel = new TextNode ( "Your Friend's Phone Number:", null );
			paragraph3.addChild(friendPhoneLabel);
			friendPhoneLabel.addDirtyFlags((short)0);
			CssStyle breakStyle = new CssStyle();
			breakStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
			BreakElement break3 = new BreakElement ( breakStyle );
			paragraph3.addChild(break3);
			break3.addDirtyFlags((short)0);
			CssStyle fieldStyle = new CssStyle();
			fieldStyle.setValueWithPriority ( (short)16384, 131087, new CssColor ( 0 ));
			InputElement friendPhoneField = new InputElement ( "text", "", fieldStyle );
			friendPhoneField.setMaxLength ( 20 );
			friendPhoneField.setInputMode("phone");
			friendPhoneField.setElementId ( "friendPhoneNumber" );
			paragraph3.addChild(friendPhoneField);
			friendPhoneField.addDirtyFlags((short)0);
		}
	}
	{
		// The box has no children. Besides the twelve properties it shares with the table rule,
		// its style carries keywords such as absolute, hidden, center and bold, and it is given
		// the id messageBox.
		CssStyle messageStyle = new CssStyle();
		messageStyle.setLengthWithPriority((short)16384, 65574, 0, 1);
		messageStyle.setValueWithPriority ( (short)16384, 30, new CssColor ( 0 ));
		messageStyle.setValueWithPriority ( (short)16384, 33, new CssColor ( 0 ));
		messageStyle.setLengthWithPriority((short)16384, 65609, 12, 20);
		messageStyle.setValueWithPriority ( (short)16384, 34, "solid");
		messageStyle.setValueWithPriority ( (short)16384, 196613, "bold");
		messageStyle.setValueWithPriority ( (short)16384, 65607, "absolute");
		messageStyle.setLengthWithPriority((short)16384, 65565, 0, 1);
		messageStyle.setValueWithPriority ( (short)16384, 28, "solid");
		messageStyle.setValueWithPriority ( (short)16384, 36, new CssColor ( 0 ));
		messageStyle.setLengthWithPriority((short)16384, 65568, 0, 1);
		messageStyle.setValueWithPriority ( (short)-32768, 131087, new CssColor ( 16777215 ));
		messageStyle.setValueWithPriority ( (short)16384, 196628, "hidden");
		messageStyle.setValueWithPriority ( (short)16384, 22, new CssColor ( 9843200 ));
		messageStyle.setLengthWithPriority((short)16384, 65605, 14, 5);
		messageStyle.setValueWithPriority ( (short)16384, 31, "solid");
		messageStyle.setValueWithPriority ( (short)16384, 37, "solid");
		messageStyle.setValueWithPriority ( (short)16384, 131090, "center");
		messageStyle.setLengthWithPriority((short)16384, 65583, 10, 90);
		messageStyle.setValueWithPriority ( (short)16384, 27, new CssColor ( 0 ));
		messageStyle.setLengthWithPriority((short)16384, 65571, 0, 1);
		ContainerNode messageBox = new ContainerNode ( messageStyle );
		messageBox.setElementId ( "messageBox" );
		this.body.addChild(messageBox);
		messageBox.addDirtyFlags((short)0);
	}
		{
			CssStyle style = new CssStyle();
			// The bar is attached to the page before its keys are added. The bar and both keys
			// each get a freshly created, empty CssStyle.
			SoftKeyBar softKeyBar = new SoftKeyBar();
			this.setSoftKeyBar(softKeyBar);
			{
				softKeyBar.setStyle(style);
			}
			{
				softKeyBar.addDirtyFlags((short)0);
			}
				CssStyle backKeyStyle = new CssStyle();
				SoftKeyLabel backKey = new SoftKeyLabel ( "Back" );
				{
					backKey.setStyle(backKeyStyle);
				}
				{
					backKey.addDirtyFlags((short)0);
				}
				// Back goes on the left soft key with handler name key0_onclick; Send goes on the
				// right with key1_onclick.
				backKey.setHandlerName ( "onclick", "key0_onclick" );
				{
					softKeyBar.setSoftKey(backKey, BrowserCanvas.KEY_LEFT_SOFT);
				}
				CssStyle sendKeyStyle = new CssStyle();
				SoftKeyLabel sendKey = new SoftKeyLabel ( "Send" );
			{
				sendKey.setStyle(sendKeyStyle);
			}
			{
				sendKey.addDirtyFlags((short)0);
			}
			sendKey.setHandlerName ( "onclick", "key1_onclick" );
				{
					softKeyBar.setSoftKey(sendKey, BrowserCanvas.KEY_RIGHT_SOFT);
				}
		}
	// Reached only on the unexpired path, so a non-null result means the whole page was built.
	return runtime;
	}
	/**
	 * Works on the context it is handed and touches no page fields, so it does not depend on which
	 * path buildContext took.
	 */
	public final void setContext(ScriptContext scriptContext) {
		{
			// Adds the null script before the named ones, and registers CMTAG with Recommender as both
			// classes.
			scriptContext.addScript(null);
			scriptContext.registerClass ("CMTAG", new Recommender().getClass(), new Recommender().getClass());
		}
		{
			// The loop runs once with s = 1, so it adds only "s1".
			for (int s = 1; s <= 1; s++) {
				scriptContext.addScript("s"+s);
			}
		}
	}
}
