/*
 * Creates JDialog subclasses by reflection, using the first public constructor whose parameters
 * accept the owner followed by the given arguments. The fixed-arity overloads wrap their arguments
 * in an array and delegate to the array form. Matching uses the runtime classes of the arguments,
 * and a null argument matches any parameter type. When no constructor fits, or the chosen one
 * fails, the nested checked InstantiationException is thrown.
 */
package bellarel.util;

import java.awt.Container;
import java.lang.reflect.Constructor;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class uJDialogFactory {

   public static JDialog newJDialog(Class pClass, Container pOwner) throws InstantiationException {
        // The cast selects the array overload, so a call with no extra arguments passes null
        // rather than a one-element array holding null.
        return newJDialog(pClass, pOwner, (Object[]) null);
   }
    
   public static JDialog newJDialog(Class pClass, Container pOwner, Object p1) throws InstantiationException {
        return newJDialog(pClass, pOwner , new Object[]{p1});    
   }

   public static JDialog newJDialog(Class pClass, Container pOwner, Object p1, Object p2) throws InstantiationException {
        return newJDialog(pClass, pOwner , new Object[]{p1, p2});
   }

   public static JDialog newJDialog(Class pClass, Container pOwner, Object p1, Object p2, Object p3) throws InstantiationException {
        return newJDialog(pClass, pOwner , new Object[]{p1, p2, p3});
   }
  
   public static JDialog newJDialog(Class pClass, Container pOwner, Object p1, Object p2, Object p3, Object p4) throws InstantiationException {
        return newJDialog(pClass, pOwner , new Object[]{p1, p2, p3, p4});
   }

   public static JDialog newJDialog(Class pClass, Container pOwner, Object[] pPar) throws InstantiationException {
        //Creating and array of classes for parameters 
        int parQuant = ((pPar==null) ? 0 : pPar.length);
        Object [] mPar = new Object[parQuant+1];
        mPar[0]        = pOwner;
        Class []  parClasses = new Class [parQuant + 1];
        // A null owner is matched as JFrame, so it needs a constructor whose first parameter
        // accepts a JFrame.
        parClasses [0]       = (pOwner == null ? JFrame.class : pOwner.getClass()); //pOwner as a first parameter
        for (int i=0; i<parQuant; i++) {
              // A null argument gets a null class, which the check below treats as fitting any
              // parameter.
              parClasses[i+1] = (pPar[i]!=null ? pPar[i].getClass() : null);
              mPar[i+1]       = pPar[i];
        }
        
        //reviewing the arr of all constructors
        Constructor [] allConstr = pClass.getConstructors();
        // Constructors are tried in the order getConstructors returns them, which has no specified
        // order, so when several fit, any one of them may be chosen.
        for (int i=0; i<allConstr.length; i++) {
              //Creating parameters classes
              Class [] constrClasses = allConstr[i].getParameterTypes();
              if (constrClasses.length != parClasses.length)
                   continue;
              boolean ok = true;
              for (int cNo = 0; cNo < constrClasses.length; cNo++) {
                   // isAssignableFrom accepts subclasses, but a primitive parameter such as int
                   // rejects an Integer argument.
                   if ((parClasses [ cNo ] != null) && (!constrClasses[ cNo ].isAssignableFrom( parClasses [ cNo ] ))) {
                        ok=false; 
                        break;
                   }
              }
              if (ok) {
                    try {
                       return (JDialog) allConstr [i].newInstance(mPar);
                    } catch (Exception e) {
                       // Errors thrown by the constructor itself arrive wrapped; they are wrapped
                       // again here with the cause kept.
                       throw new InstantiationException("Can't instantiate JDialog!", e);
                    }
              }
        }
        // The message lists the owner class and each argument class, for example "(
        // javax.swing.JFrame, java.lang.String )".
        String errorMessage = uJDialogFactory.class.getName() + ": Can't find proper constructor for " + pClass.getName() + " ( " + (pOwner==null ? "null" : pOwner.getClass().getName());
        if (pPar != null)
             for (Object parameter : pPar)
                 errorMessage += ", " + (parameter==null? "null" : parameter.getClass().getName());
        throw new InstantiationException (errorMessage + " ). ");
   } //newJDialog(Class,Container,Object[])
   
   /**
    * This is a checked exception, so every newJDialog caller must handle it. Within this class it
    * hides java.lang.InstantiationException.
    */
   public static class InstantiationException extends Exception {
        public InstantiationException(String message, Throwable cause) {
              super(message, cause);
        }
        public InstantiationException(String message) {
             super(message);
        }
   }
}
