/*
 * Records which fields, declared by a value-object class itself, hold the id, alias and name, and
 * reads those fields from objects by reflection. The setParameters overloads validate the fields
 * before storing them. The getters then look up the stored names again on each call.
 */
package bellarel.thesauri;

import java.lang.reflect.Field;

public class thesParameters
{
    private Class cVOClass;
    private String cIdFldName;
    private String cAliasFldName;
    private String cNameFldName;

    public thesParameters() {
    }

    public void setParameters(Class pVOClass) throws badThesParamException {
        // Reuses the field names stored earlier; before any are set they are null, so
        // getDeclaredField throws NullPointerException, which surfaces as badThesParamException.
        setParameters(pVOClass,cIdFldName,cAliasFldName,cNameFldName);
    }

    public void setParameters(Object pVO) throws badThesParamException {
        setParameters(pVO.getClass());
    }

    public void setParameters(Class pVOClass,Field pIdFld,Field pAliasFld,Field pNameFld) throws badThesParamException {
        // All three fields must be declared by pVOClass itself; a field inherited from a
        // superclass is rejected.
        if ((pIdFld.getDeclaringClass().equals(pVOClass))&&(pAliasFld.getDeclaringClass().equals(pVOClass))&&(pNameFld.getDeclaringClass().equals(pVOClass))) {
            cVOClass=pVOClass;
            cIdFldName=pIdFld.getName();
            cAliasFldName=pAliasFld.getName();
            cNameFldName=pNameFld.getName();
        }else{
            throw new badThesParamException("Fields from different classes.");
        }
    }

    public void setParameters(Class pVOClass,String pIdFldName,String pAliasFldName,String pNameFldName) throws badThesParamException {
        try {
            // getDeclaredField sees only fields declared by the class itself; nothing is stored
            // unless all three are found, so a failure keeps the previous settings.
            pVOClass.getDeclaredField(pIdFldName);
            pVOClass.getDeclaredField(pAliasFldName);
            pVOClass.getDeclaredField(pNameFldName);
            cVOClass=pVOClass;
            cIdFldName=pIdFldName;
            cAliasFldName=pAliasFldName;
            cNameFldName=pNameFldName;
        }catch (Exception e) {
            throw new badThesParamException("Can't find declared field: "+e.getMessage());
        };
    }

    public Object getFldValue(Object pObj,String pFldName)  throws badThesParamException {
        try {
            // Field.get runs without setAccessible, so a field not accessible from here fails with
            // IllegalAccessException, wrapped below.
            return cVOClass.getDeclaredField(pFldName).get(pObj);
        } catch (Exception e) {
            throw new badThesParamException("Error during getting field value: "+e.getMessage());
        }
    }
    public Integer getId(Object pObj)  throws badThesParamException {
        // The cast is outside the try, so a non-Integer field throws ClassCastException rather
        // than badThesParamException.
        return (Integer) getFldValue(pObj,cIdFldName);
    }
    public String getAlias(Object pObj)  throws badThesParamException {
        return (String) getFldValue(pObj,cAliasFldName);
    }
    public String getName(Object pObj)  throws badThesParamException {
        return (String) getFldValue(pObj,cNameFldName);
    }

}
