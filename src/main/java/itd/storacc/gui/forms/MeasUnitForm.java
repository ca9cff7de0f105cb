/*
 * Provides the edit dialog for measurement-unit records on top of AliasNameForm, with no extra
 * fields. Both owner constructors pass a thMeasUnitsAgent and the title key to the inherited init,
 * and tryToOpen opens the dialog modally.
 */
package itd.storacc.gui.forms;

import itd.dt.dtException;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;

import java.awt.Dialog;
import java.awt.Frame;

import org.peltalia.misha.Messenger;

public class MeasUnitForm extends AliasNameForm
{
	public MeasUnitForm() { try {	init(null);	} catch (dtException e) {Messenger.ShowError(e);} }

	public MeasUnitForm(Frame parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	public MeasUnitForm(Dialog parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	private void init(Integer key) throws dtException
	{
		init(new thMeasUnitsAgent(), "storacc.MeasUnitForm.title", key);
	}

	public MeasUnitForm tryToOpen(Dialog parent, Object key) throws dtException
	{
		// The key is cast to Integer; show blocks until the modal dialog is closed.
		MeasUnitForm obj = new MeasUnitForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}

	public MeasUnitForm tryToOpen(Frame parent, Object key) throws dtException
	{
		MeasUnitForm obj = new MeasUnitForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}
}
