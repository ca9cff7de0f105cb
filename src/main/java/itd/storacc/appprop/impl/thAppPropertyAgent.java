/*
 * Agent bound to the application-properties table, whose records are created as the pooled value
 * class for AppPropertyEntity.
 */
package itd.storacc.appprop.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThRealClassPool;

public class thAppPropertyAgent extends thStoraccAgent {

    /**
     * Конструктор для задания таблицы и класса свойств приложения
     */
    public thAppPropertyAgent() {
        this.setTableName("appproperties");
        setVOClass(ThRealClassPool.get(AppPropertyEntity.class, false));
    }
}
