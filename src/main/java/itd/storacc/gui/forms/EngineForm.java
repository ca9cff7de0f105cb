/*
 * Provides the edit dialog for engine records, built on AliasNameForm. Both owner constructors
 * pass a thEnginesAgent and the title key to the inherited init. addFields contributes a
 * manufacturer stub, seven text fields and two date fields, each named "dt_" plus its property.
 */
package itd.storacc.gui.forms;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.storacc.gui.thesauri.engines.thEnginesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturerStub;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

public class EngineForm extends AliasNameForm
{
	/**
	 * Errors from init are shown through Messenger because this constructor cannot throw.
	 */
	public EngineForm() { try {	init(null);	} catch (dtException e) {Messenger.ShowError(e);} }

	public EngineForm(Frame parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	public EngineForm(Dialog parent, boolean modal, Integer key) throws dtException
	{
		super(parent, modal);
		init(key);
	}

	private void init(Integer key) throws dtException
	{
		init(new thEnginesAgent(), "storacc.EngineForm.title", key);
	}

	public EngineForm tryToOpen(Dialog parent, Object key) throws dtException
	{
		EngineForm obj = new EngineForm(parent, true, (Integer)key);
		// The dialog is modal, so show returns only after it closes; the form is then handed back
		// to the caller.
		obj.show();
		return obj;
	}

	public EngineForm tryToOpen(Frame parent, Object key) throws dtException
	{
		EngineForm obj = new EngineForm(parent, true, (Integer)key);
		obj.show();
		return obj;
	}

	@Override
	protected void addFields()
	{
		thManufacturerStub manufacturerStub = new thManufacturerStub();
		manufacturerStub.setName("dt_manufacturerId");
		// The manufacturer stub is added with no label.
		addRow(null, manufacturerStub);
		// Each property yields a component name and a label key, for example "volume" gives
		// "dt_volume" and "storacc.EngineForm.volume".
		for (String field : new String[] {"volume", "pistonDimension", "pistonMovement", "powerKw", "maxRotationSpeed", "maxMovement", "maxMovementRotationSpeed"})
		{
			JTextField text = new JTextField();
			text.setName("dt_" + field);
			addRow(label("storacc.EngineForm." + field), text);
		}
		for (String field : new String[] {"releaseFrom", "releaseTill"})
		{
			DateFieldPanel date = new DateFieldPanel();
			date.setName("dt_" + field);
			addRow(label("storacc.EngineForm." + field), date);
		}
	}
}
