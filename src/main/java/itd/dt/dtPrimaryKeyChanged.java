/*
 * Event fired by an agent, its source, carrying the VO it held before and the VO it holds now.
 * getNewPK returns the new VO's key, or null when there is no new VO.
 */
package itd.dt;

import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;

/**
 * Событие: агент получил VO с другим первичным ключом
 */
public class dtPrimaryKeyChanged extends dtEvent {

    private final dtVO _oldVO;
    private final dtVO _newVO;

    public dtPrimaryKeyChanged(dtAgent agent, dtVO oldVO, dtVO newVO) {
        super(agent);
        _oldVO = oldVO;
        _newVO = newVO;
    }

    public dtAgent getAgent(){return (dtAgent)getSource();}

    public dtVO getOldVO() {
        return _oldVO;
    }

    public dtVO getNewVO() {
        return _newVO;
    }

    public Object getNewPK() {
        return _newVO == null ? null : _newVO.getPrimaryKey();
    }
}
