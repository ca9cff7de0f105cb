package itd.dt.gui;

import itd.beans.BeansPackageManager;
import itd.dt.dtLockedContainer;

import javax.swing.JPanel;

/**
 * Элемент для группировки элементов ввода / контролов.  
 * Компоненты внутри данного контейнера не просматриваются
 * методом dtPanel.getComponentsWithPrefix()
 */
public class dtLockedPanel extends JPanel implements dtLockedContainer {

    /**
     * Applies shared UI defaults. Being a dtLockedContainer, its children are skipped by the
     * prefix search.
     */
    public dtLockedPanel() {
        BeansPackageManager.setUIDefaults(this);
    }
}
