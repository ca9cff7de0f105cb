/*
 * Shows a real agent's rows in a combo box labelled by a reference field, by fronting that agent
 * with a proxy whose VO class has just an id and a text field. setThAgent keeps the real agent as
 * the hidden agent, takes its locate processor and installs the proxy. constructVOArray runs the
 * hidden agent's locate with this object as processor and returns localVOArray, which
 * processFindedData fills with id/text rows. locate calls are passed on to the real agent's
 * processor.
 */
package itd.th.gui;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;

import java.awt.Container;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

public class thComboBoxPropRefFieldStub extends thComboBoxStub
        implements thLocateProcessor
{

    private static Logger log = Logger.getLogger( thComboBoxPropRefFieldStub.class );
    /**
     * The only two fields of the synthetic row class, shared by every instance and by the proxy
     * agent.
     */
    private static dtVOPropAlias textProperty = new dtVOPropAlias<String>( "text" );
    private static dtVOPropAlias idProperty = new dtVOPropAlias<Integer>( "id" );
    /**
     * Built by the first createAgent call and reused by every later one.
     */
    private static dtUniformHashVOClass dummyVOClass = null;
    private thAgent hiddenAgent;
    /**
     * Rows for the current constructVOArray call, replaced by a fresh array on each call so
     * reloads do not stack rows.
     */
    private dtVOArray localVOArray;
    private thLocateProcessor externalLocateProcessor;
    private dtRefField refField;

    public dtRefField getRefField()
    {
        return refField;
    }

    public void setRefField( dtRefField refField )
    {
        this.refField = refField;
    }

    public thComboBoxPropRefFieldStub()
    {
        initComponents();
    }

    public thAgent getHiddenAgent()
    {
        return hiddenAgent;
    }

    public thLocateProcessor getExternalLocateProcessor()
    {
        return externalLocateProcessor;
    }

    @Override
    protected dtVOArray constructVOArray() throws dtException
    {
        // Created before the locate call because processFindedData appends into it.
        localVOArray = new dtVOArray();
        getHiddenAgent().locate( null, null, this );
        return localVOArray;
    }

    @Override
    @Deprecated
    public void setAgent( dtAgent agent )
    {
        // Anything other than a thAgent is logged and ignored.
        if( agent instanceof thAgent )
        {
            setThAgent( (thAgent)agent );
        }
        else
        {
            log.error( "Trying to set dtAgent instead of the thAgent. Rejected!" );
        }
    }

    @Override
    public void setThAgent( thAgent pAgent )
    {
        hiddenAgent = pAgent;
        externalLocateProcessor = pAgent.getLocateProcessor();
        // Order matters: the hidden agent is stored first because createAgent builds the proxy
        // around getHiddenAgent(), and the processor is taken from the real agent, not from the
        // proxy.
        super.setThAgent( (thAgent)createAgent() );
        getThAgent().setContainer( this );
    }

    @Override
    protected dtAgent createAgent()
    {
        if( dummyVOClass == null )
        {
            dummyVOClass = new dtUniformHashVOClass();
            dummyVOClass.declareField( idProperty, Integer.class, true );
            dummyVOClass.declareField( textProperty, String.class );

        }

        thAgent agent = new proxyThAgent( getHiddenAgent() );

        agent.setVOClass( dummyVOClass );
        agent.setTableName( "<none>" );

        return agent;
    }

    @Override
    public dtVOProp getVOProp()
    {
        return textProperty;
    }

    @Override
    public void setThAgentClass( Class thAgentClass )
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    private void initComponents()
    {
    }

    /**
     * Follows reference fields recursively: for a dtRefField it first resolves the field it points
     * to, uses that value as a key to fetch the referenced VO from the result set by the field's
     * declaring class, and reads the ref field there. A null key or an absent VO gives null
     * instead of an error. A ref field over a plain property needs one lookup; one over another
     * ref field needs two.
     */
    private Object getVOProp( dtVO vo,
                              dtVOProp property,
                              dtResultSet resultSet ) throws dtPropertyAccessException,
                                                             dtRemoteException
    {
        Object result;

        if( property instanceof dtRefField )
        {
            dtRefField localRefField = (dtRefField)property;

            Object refKey = getVOProp( vo, localRefField.getRefField(), resultSet );

            dtVO refVO = refKey == null
                         ? null
                         : resultSet.get( refKey, localRefField.getDeclaringClass() );

            result = refVO == null
                     ? null
                     : refVO.getProp( localRefField );
        }
        else
        {
            result = vo.getProp( property );
        }
        return result;
    }

    public void processFindedData( Container pContainer,
                                   thAgent pAgent,
                                   thLocateOptionsSet pFilter,
                                   dtResultSet pResultSet,
                                   dtRequestTally pRequestTally )
    {
        // Without a ref field nothing is added, so the list comes back empty.
        if( getRefField() != null )
        {
            Iterator<dtVO> iter = ((dtVOArray)pResultSet.get( pRequestTally )).iterator();
            while( iter.hasNext() )
            {
                dtVO vo = iter.next();
                try
                {
                    // Each source row becomes a new synthetic row holding only its id and the
                    // resolved label.
                    dtVO row = getThAgent().getVOClass().newInstance();
                    row.setProp( idProperty, vo.getProp( idProperty ) );
                    row.setProp( textProperty, getVOProp( vo, getRefField(), pResultSet ) );
                    localVOArray.add( row );
                } catch( dtInstantiationException e )
                {
                    // A failure shows an error for that row only; the loop goes on with the next
                    // row.
                    Messenger.ShowError( "Can't create instance of dummy VO!", e );
                } catch( dtPropertyAccessException e )
                {
                    Messenger.ShowError( "Can't access VO property!", e );
                } catch( dtRemoteException e )
                {
                    Messenger.ShowError( "Can't read data from server!", e );
                }
            }
        }
    }

    public void locate( thLocateOptionsSet pFilter, Container pContainer )
    {
        getExternalLocateProcessor().locate( pFilter, pContainer );
    }

    private class proxyThAgent extends thAgent
    {

        thAgent targetAgent;

        public proxyThAgent( thAgent targetAgent )
        {
            this.targetAgent = targetAgent;
        }

        public thAgent getTargetAgent()
        {
            return targetAgent;
        }

        @Override
        public void initByKey( Object pk, dtResultSet resultSet ) throws dtException
        {
            // A synthetic VO is always built; with a null key it stays empty and is still passed
            // to initByVO.
            dtVO vo = getVOClass().newInstance();
            if( pk != null )
            {
                if( getTargetAgent() == null )
                {
                    throw new dtInstantiationException( "Target thAgent is NULL!" );
                }
                getTargetAgent().initByKey( pk, resultSet );
                if( getTargetAgent().getVOPrimaryKey() != null )
                {
                    vo.setProp( thComboBoxPropRefFieldStub.idProperty, getTargetAgent().getVOPrimaryKey() );
                    vo.setProp( thComboBoxPropRefFieldStub.textProperty, "<none>" );
                }
            }
            initByVO( vo );
        }
    }
}
