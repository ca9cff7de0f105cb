package itd.storacc.gui.thesauri;

import itd.dt.dtException;
import itd.th.gui.thComponent;
import itd.th.gui.thStub;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.awt.GridBagLayout;

import javax.swing.JComponent;

/**
 * An abstract filter that wraps a stub supplied by the subclass. It builds a locate option testing
 * whether the named field equals the stub's selected primary key. Clear resets the stub's agent
 * with a null key and ignores errors.
 */
public abstract class thStubFilter<T extends thAgent<? extends Number, ? extends ThClass>> extends thComponent<T> {

    private final String fieldName;

    public thStubFilter(String fieldName) {
        initComponents();
        this.fieldName = fieldName;
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
    }

    @Override
    public void clear() {
        try {
            getFieldStub().getThAgent().initByKey(null);
        } catch (dtException e) {
        }
    }

    public JComponent getComponent() {
        return getFieldStub();
    }

    public abstract thStub<T> getFieldStub();

    public String getFieldName() {
        return fieldName;
    }

    /**
     * The option is built from this filter's agent, the field name given at construction, and the
     * primary key currently held by the stub's agent.
     */
    public thLocateOptionsSet getLocateOptions() {
        return new thLocateOptionsSet(thBooleanEqual.getInstanceIfExists(getAgent(), getFieldName(),
                getFieldStub().getThAgent().getVOPrimaryKey()));
    }
}
