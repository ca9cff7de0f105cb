/*
 * Agent for the executors of one work-order job. It keeps a job id and a job ratio in its own
 * state. When locating, it adds an equality condition on worderJobId, taken from that state, to
 * the parent agent's mandatory options. The constructor registers WorderExecutorEditor as its edit
 * form.
 */
package bellarel.thesauri.worderexecutors;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.forms.WorderExecutorEditor;
import bellarel.thesauri.thBellarelAgent;

/**
 * Агент бригади виконавців роботи заказ-наряду (таблиця worderexecutors).
 * Тримає поточну роботу (worderJobId) та її норму часу в секундах (jobRatio).
 */
public class thWorderExecutorsAgent extends thBellarelAgent<ThClass<WorderExecutorEntity>> {
    static Logger _logger = Logger.getLogger(thWorderExecutorsAgent.class.getName());

    /**
     * Job whose executors are located. It is null until setWorderJobId is called, and
     * getMandatoryOptions reads it anew on every call.
     */
    private Integer _worderJobId = null;
    private Long _jobRatio = null;

    public thWorderExecutorsAgent() {
        setEditVOClass(WorderExecutorEditor.class);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        // Starting from the parent's options keeps its conditions; the job condition is added on
        // top of them.
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "worderJobId", getWorderJobId(), true));
        return optionsSet;
    }

    public Integer getWorderJobId() {
        return _worderJobId;
    }

    public void setWorderJobId(Integer worderJobId) {
        _worderJobId = worderJobId;
    }

    public Long getJobRatio() {
        return _jobRatio;
    }

    public void setJobRatio(Long jobRatio) {
        _jobRatio = jobRatio;
    }
}
