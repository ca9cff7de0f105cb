/*
 * Provides the edit dialog for manufacturer records on top of AliasNameForm, adding no fields of
 * its own. Both owner constructors pass a thManufacturersAgent and the title key to the inherited
 * init, and tryToOpen opens the dialog modally for a given Integer key.
 */
package itd.storacc.gui.forms;

import itd.dt.dtException;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;

import java.awt.Dialog;
import java.awt.Frame;

import org.peltalia.misha.Messenger;

public class ManufacturerForm extends AliasNameForm
{
	public ManufacturerForm() { try {	init(null);	} catch (dtException e) {Messenger.ShowError(e);} }

	public ManufacturerForm(Frame parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	public ManufacturerForm(Dialog parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	private void init(Integer key) throws dtException
	{
		init(new thManufacturersAgent(), "storacc.ManufacturerForm.title", key);
	}

	public ManufacturerForm tryToOpen(Dialog parent, Object key) throws dtException
	{
		// The key must be an Integer; show blocks until the modal dialog closes, after which the
		// form is returned.
		ManufacturerForm obj = new ManufacturerForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}

	public ManufacturerForm tryToOpen(Frame parent, Object key) throws dtException
	{
		ManufacturerForm obj = new ManufacturerForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}
}
