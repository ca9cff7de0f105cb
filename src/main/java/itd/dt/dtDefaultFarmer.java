/*
 * Moves values both ways between Swing widgets and VO properties, and copies widget values into
 * report elements. seed, reapValue and seed2XML each first unwrap a dtBackendComponent to its
 * inner widget, then pick a branch by the widget's runtime type. seed and reap return false when
 * no branch takes the widget. reapValue marks unusable input with a bare Object and a read-only
 * label with JLabel.class, and reap turns those markers into a null property or a skipped write.
 * One shared instance is handed out through instance().
 */
package itd.dt;

import itd.beans.datefield.DateFieldPanel;
import itd.beans.datetime.DateTimeDocument;
import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.dt.vo.dtField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.peltalia.report.model.ReportElement;

public class dtDefaultFarmer  extends dtFarmer {

    private static final Logger log = Logger.getLogger(dtDefaultFarmer.class);

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static dtDefaultFarmer instance(){
        if(singleton == null) {
            singleton = new dtDefaultFarmer();
        }
        return singleton;
    }

    @Override
    public boolean seed(JComponent component, Object val) throws dtException {
        // Unwrapping first means every check below tests the inner widget, not the wrapper.
        if (component instanceof dtBackendComponent){
            component =  ((dtBackendComponent) component).getBackendComponent();
        }
        // Checked before the Swing types, so a custom widget that is also, say, a JTextComponent
        // seeds itself.
        if (component instanceof dtFarmerComponent){
            ((dtFarmerComponent) component).seed(val);
            return true;
        } else if(component instanceof JTextComponent){
        	JTextComponent textComponent = (JTextComponent) component;
        	// Dates are shown as day.month.two-digit year, so 5 March 2021 becomes "05.03.21";
        	// other values use toString, and null empties the field.
        	if (val instanceof Date) {
                textComponent.setText(new SimpleDateFormat("dd.MM.yy").format((Date) val));
                return true;
            }
            textComponent.setText( val == null ? "" : val.toString());
            return true;
        } else if(component instanceof JLabel) {
            JLabel textComponent = (JLabel) component;
            textComponent.setText( val == null ? "" : val.toString());
            return true;
        } else if(component instanceof JCheckBox){
            JCheckBox cbComponent = (JCheckBox) component;
            // Any positive number ticks the box, while null, zero or a negative number unticks it;
            // other value types fall through to return false.
            if(val instanceof Number || val == null){
                cbComponent.setSelected(val != null && ((Number)val).longValue() > 0 );
                return true;
            }
        } else if(component instanceof JComboBox){
            JComboBox comboComponent = (JComboBox) component;
            // A non-number selects the first item, and a number is clamped into range: 7 with
            // three items selects index 2, and -4 selects index 0.
            int no = 0;
            if(val instanceof Number)
               no = ((Number) val).intValue();
            if(no >= comboComponent.getItemCount())
                 no = comboComponent.getItemCount()-1;
            if(no < 0)
                no = 0;
            comboComponent.setSelectedIndex(no);
            return true;
        } else if(component instanceof JSpinner){
            // Null and non-numbers seed 0.
            int no = 0;
            if( (val != null) && (val instanceof Number) ) {
                no = ((Number) val).intValue();
            }
            try{
                ((JSpinner)component).setValue(no);
            }catch(IllegalArgumentException e){
                // Reports false when the spinner's model refuses the value.
                return false;
            }
            return true;
        } else if ( component instanceof DateFieldPanel){
            DateFieldPanel fieldPanel = (DateFieldPanel)component;
            // Only a Date or null is accepted; anything else falls through to false.
            if (val instanceof Date || val == null){
                fieldPanel.setDate((Date) val);
                return true;
            }
        } else if( component instanceof DateTimeFieldPanel){
            DateTimeFieldPanel fieldPanel = (DateTimeFieldPanel)component;
            // Only a Date or null is accepted, turned into a Calendar for the panel; anything else
            // falls through to false.
            if (val instanceof Date || val == null){
                Calendar time = DateTimeDocument.toCalendar((Date) val);
                fieldPanel.setTime(time);
                return true;
            }
        } else if (component instanceof dtCarryingComponent) {
        	((dtCarryingComponent) component).setValue(val);
        	return true;
        }
        return false;
    }
    
    @Override
    public boolean reap(dtVO vo, dtField property, JComponent component) throws dtException {
        try {
            Object val = reapValue(component,property.getType());
            // A bare Object means the text did not parse or the source had no value, so the
            // property is set to null. A Class (JLabel.class) means the widget is display-only, so
            // the VO is left untouched.
            if (val != null) {
                if (val.getClass().getName().equals("java.lang.Object")) {
                    val = null;
                } else if (val instanceof Class) {
                    return true;
                }
            }
            vo.setProp(property, val);
            return true;
        } catch (dtCantReapException e) {
        	// Only the private cant-reap signal maps to false; any other dtException propagates to
        	// the caller.
        	return false;
        }
    }

    /**
     * Returns the widget's value converted to pType, a bare Object when the widget holds no usable
     * value, or JLabel.class for labels. It throws dtCantReapException when the widget and type
     * pair is unsupported.
     */
    public static Object reapValue(JComponent pComponent, Class pType) throws dtException {
        if (pComponent instanceof dtBackendComponent){
            pComponent =  ((dtBackendComponent)pComponent).getBackendComponent();
        }
        if (pComponent instanceof dtFarmerComponent){
            return ((dtFarmerComponent)pComponent).reapValue();
        } else if(pComponent instanceof JTextComponent){
            String mText = ((JTextComponent)pComponent).getText();
            // Only String, Double, Integer and Date targets are handled, and any other type falls
            // out to the exception at the end. Empty text does not parse, so it yields the bare
            // Object for numeric and date targets.
            if (pType.equals(String.class)){
                return mText;
            } else if(pType.equals(Double.class)) {
                try {
                    return new Double(Double.parseDouble(mText));
                } catch (NumberFormatException nfe) {
                    return new Object();
                }
            } else if(pType.equals(Integer.class)) {
                try {
                    return new Integer(Integer.parseInt(mText));
                } catch (NumberFormatException nfe) {
                    return new Object();
                }
            } else if(pType.equals(Date.class)) {
                try{
                    return parseDate(mText);
                } catch (Exception ex) {
                    return new Object();
                }
            }          
        } else if(pComponent instanceof JLabel){
            return  JLabel.class;
        } else if(pComponent instanceof JCheckBox){
            if (Number.class.isAssignableFrom(pType)){
                // An unticked box reads as null, not 0; a non-numeric target is unsupported.
                return ((JCheckBox)pComponent).isSelected() ? new Integer(1):null;
            }
        } else if(pComponent instanceof JComboBox){
            JComboBox comboBoxComponent = (JComboBox)pComponent;
            if (pType.equals(Integer.class)){
                int index = comboBoxComponent.getSelectedIndex();
                // No selection (-1) falls through to the exception rather than reading as null.
                if(index>-1)
                    return new Integer(index);
            }
        } else if(pComponent instanceof JSpinner){
            if (Number.class.isAssignableFrom(pType)){
                // Returns the model's value unconverted, whatever Number subclass it is.
                return ((JSpinner)pComponent).getValue();
            }
        }else if(pComponent instanceof dtPanel){
            // A panel reads as its agent's VO primary key; a non-Integer key or a non-Integer
            // target is unsupported.
            Object key = ((dtPanel)pComponent).getAgent().getVOPrimaryKey();
            if (key == null){
                return new Object();
            }
            if (pType.equals(Integer.class) && (key instanceof Integer)){
                return key;
            }
        } else if(pComponent instanceof DateFieldPanel){
            if (pType.equals(Date.class)){
                Object value = ((DateFieldPanel) pComponent).getDate();
                return value !=null ? value : new Object();
            }
        }else if(pComponent instanceof DateTimeFieldPanel){
              if(pType.equals(Date.class)){
                  Object value = ((DateTimeFieldPanel)pComponent).getTime();
                  // The widget's Calendar is converted to a Date so the caller gets the Date type
                  // it asked for.
                  if(value!=null && value instanceof Calendar){
                      value = ((Calendar)value).getTime();
                  }
                  return value!=null ? value : new Object();
              }
        }  else if (pComponent instanceof dtCarryingComponent) {
        	Object value = ((dtCarryingComponent) pComponent).getValue();
        	return value == null ? new Object() : value;
        }

        throw new dtCantReapException();
    }

    @Override
    public boolean seed2XML(ReportElement pReportElement, JComponent component, String name, Object val) throws dtException {
        // Adds one child element named name, with a value taken from the widget. Unlike seed,
        // checkboxes and spinners are not handled, and dtFarmerComponent is checked last, after
        // the Swing types.
        String keyName = name;
        Object keyValue =null;
        boolean isSeed =false;
        if (component instanceof dtBackendComponent){
            component =  ((dtBackendComponent) component).getBackendComponent();
        }
        if(component instanceof JTextComponent || (component instanceof JLabel)){
            // Only text widgets and labels use val; every other branch reads the widget's current
            // state.
            if(val instanceof Date){
                keyValue = new SimpleDateFormat("dd.MM.yy").format((Date) val);
            } else {
                keyValue = val;
            }
            isSeed = true;
        } else if(component instanceof JComboBox){
            JComboBox comboComponent = (JComboBox) component;
            // Uses the selected item itself, not the index that reap would give.
            keyValue =  comboComponent.getSelectedItem();
            isSeed = true;
        }else if(component instanceof dtPanel){
            keyValue =  ((dtPanel)component).getAgent().getVOPrimaryKey();
            isSeed = true;
        } else if ( component instanceof DateFieldPanel){
            keyValue =  ((DateFieldPanel)component).toString();
            isSeed = true;
        } else if(component instanceof DateTimeFieldPanel ){
            Calendar calendarTime = ((DateTimeFieldPanel)component).getTime();
            keyValue = (calendarTime == null) ? "" : calendarTime.getTime().toString();
            isSeed = true;
        }
        else if(component instanceof dtCarryingComponent){
            keyValue = ((dtCarryingComponent)component).getValue();
            isSeed = true;
        } else if(component instanceof dtFarmerComponent){
            keyValue = ((dtFarmerComponent)component).reapValue();
            isSeed = true;
        }
        // A null value is written as an empty string.
        if(isSeed) pReportElement.addValue(new ReportElement(keyName, keyValue != null ? keyValue : ""));
        return isSeed;
    }

    private static dtDefaultFarmer singleton = null;

    private dtDefaultFarmer(){
    }

    /**
     * Parses with the default locale's short date-and-time pattern and appends " 0:00", so
     * date-only input means midnight. Leniency lets out-of-range parts roll over, so day 32 moves
     * into the next month.
     */
    private static Date parseDate(String dateStr) throws ParseException{
        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.setLenient(true);
            return dateFormat.parse(dateStr+" 0:00");
        } catch (ParseException e) {
            throw e;
        }
    }

    /**
     * Private marker telling reap that the widget and type pair is unsupported, kept apart from
     * real dtExceptions.
     */
    private static class dtCantReapException extends dtException{}

}
