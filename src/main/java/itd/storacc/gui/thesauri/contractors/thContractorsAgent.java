/*
 * Contractor reference list: it sets the "contractors" table, the ContractorEntity VO class and
 * the ContractorForm editor, and defines id, alias and name columns.
 */
package itd.storacc.gui.thesauri.contractors;

import elma.storacc.ejb3.entity.ContractorEntity;

import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.ContractorForm;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

/**
 * Агент контрагентов
 */
@SuppressWarnings("unchecked")
public class thContractorsAgent extends thStoraccAgent<ThClass<ContractorEntity>> {

    static Logger _logger = Logger.getLogger(thContractorsAgent.class.getName());

    public thContractorsAgent() {
        setTableName("contractors");
        // simpleCommon has to be set before setVOClass, which passes it to the class pool.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(ContractorEntity.class, simpleCommon));
        setEditVOClass(ContractorForm.class);

        // The visible agent name comes from the package text bundle, so that key must exist there.
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thContractorsAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns() {
        // The numbers are column widths; for the id column all three are 50, which gives it a
        // fixed width.
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 50, 50, 50, true);
        addVOArrayColumn("thFork.TableCaption.Alias", new dtField(getVOClass(), "alias", String.class), 100, 150, 300, true);
        addVOArrayColumn("thFork.TableCaption.Name", new dtField(getVOClass(), "name", String.class), 100, 250, 500, true);
    }
}
