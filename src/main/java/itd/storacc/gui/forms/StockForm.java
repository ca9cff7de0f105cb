/*
 * Provides the edit dialog for stock records on top of AliasNameForm. Both owner constructors pass
 * a thStockAgent and the title key to the inherited init, and tryToOpen opens the dialog modally.
 * addFields adds one comment area named dt_comment.
 */
package itd.storacc.gui.forms;

import itd.dt.dtException;
import itd.storacc.gui.thesauri.stocks.thStockAgent;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTextArea;

import org.peltalia.misha.Messenger;

public class StockForm extends AliasNameForm
{
	public StockForm() { try {	init(null);	} catch (dtException e) {Messenger.ShowError(e);} }

	public StockForm(Frame parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	public StockForm(Dialog parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	private void init(Integer key) throws dtException
	{
		init(new thStockAgent(), "storacc.StockForm.title", key);
	}

	public StockForm tryToOpen(Dialog parent, Object key) throws dtException
	{
		StockForm obj = new StockForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}

	public StockForm tryToOpen(Frame parent, Object key) throws dtException
	{
		StockForm obj = new StockForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}

	@Override
	protected void addFields()
	{
		// 3 rows by 20 columns.
		JTextArea dt_comment = new JTextArea(3, 20);
		dt_comment.setName("dt_comment");
		// The label is added as its own row above the text area instead of beside it, with null as
		// the first argument in both rows.
		addRow(null, label("storacc.CatNumberForm.comment"));
		addRow(null, dt_comment);
	}
}
