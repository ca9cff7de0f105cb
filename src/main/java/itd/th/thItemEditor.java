package itd.th;

import itd.dt.dtAgent;
import itd.dt.dtException;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Интерфейс элементов, предназначенных для редактирования экземпляров объектов класса {@link dtVO}.
 * Обычно эти элементы реализуются в виде JDialog, реализующего данный интерфейс.
 * 
 * @param <TH_AGENT_CLASS> класс агента, который сопровождает диалог для редактируемого экземпляра.
 * @param <EDITOR_CLASS> класс результата (возвращаемого данным диалогом). 
 * Экземпляры этого класса возвращаются в результате вызовов методов реализующего данный интерфейс диалога, например <code>open</code>.
 * Обычно представляет собой класс, который реализует интерфейс thItemResult, например, {@link thItemEditorResult}
 * 
 * @see thItemResult
 */
public interface thItemEditor<TH_AGENT_CLASS extends dtAgent, EDITOR_CLASS extends thItemResult> {
    /**
     * The tryToOpen methods let dtException reach the caller. The open methods declare no checked
     * exception, so they must deal with failures themselves.
     */
    EDITOR_CLASS tryToOpen(Dialog parent, Object id) throws dtException;
    EDITOR_CLASS tryToOpen(Dialog parent, Object id, TH_AGENT_CLASS agent) throws dtException;
    EDITOR_CLASS tryToOpen(Frame parent, Object id) throws dtException;
    EDITOR_CLASS open(Dialog parent, Object id);
    EDITOR_CLASS open(Frame parent, Object id);
    EDITOR_CLASS open(Dialog parent, Object id, final TH_AGENT_CLASS agent);
    /**
     * Returns the agent this editor works with.
     */
    TH_AGENT_CLASS getAgent();
}
