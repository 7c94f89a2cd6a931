package com.tridium.seriestransform.scale;

import com.tridium.seriestransform.graph.ui.BConfigItem;

import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.text.TextController;
import javax.baja.ui.text.commands.InsertText;
import javax.baja.util.Lexicon;

/**
 * <p>
 * User interface for {@link BScaleFactor} objects. Presents the user with an
 * input field to change the scaling factor passed to an object.
 */
public class BScaleFactorConfiguration extends BConfigItem
{
    /*-
     class BScaleFactorConfiguration extends BConfigItem
     {
       property scaleFactor : BScaleFactor
       
       action void setFactor()
     }
     -*/

    //////////////////////////////////////////////////////////////////
    // Property "scaleFactor"
    //////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code scaleFactor} property.
     *
     * @see BScaleFactorConfiguration#getScaleFactor
     * @see BScaleFactorConfiguration#setScaleFactor
     */
    public static final Property scaleFactor = newProperty(0, new BScaleFactor(), null);
    
    /**
     * Get the {@code scaleFactor} property.
     *
     * @see BScaleFactorConfiguration#scaleFactor
     */
    public BScaleFactor getScaleFactor() { return (BScaleFactor)get(scaleFactor); }
    
    /**
     * Set the {@code scaleFactor} property.
     *
     * @see BScaleFactorConfiguration#scaleFactor
     */
    public void setScaleFactor(BScaleFactor v) { set(scaleFactor, v, null); }

    //////////////////////////////////////////////////////////////////
    // Action "setFactor"
    //////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code setFactor} action.
     *
     * @see BScaleFactorConfiguration#setFactor()
     */
    public static final Action setFactor = newAction(0, null);
    
    /** Invoke the {@code setFactor} action. */
    public void setFactor() { invoke(setFactor, null, null); }

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////
    
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BScaleFactorConfiguration.class);
    
    /**
     * Lexicon key for the text shown in place of a NaN factor.
     */
    private final static String KEY_NAN_DISPLAY = "scale.invalidfactor";
    
    private static final Lexicon lex = Lexicon.make(BScaleFactorConfiguration.class);

    /**
     * Only the text field is toggled; the label stays as it is.
     */
    public void setEnabled(boolean enabled)
    {
        factorField.setEnabled(enabled);
    }

    /**
     * The field is linked to this action, so every edit re-parses the whole text. Partial input
     * such as "-" or ".", or the NaN display text, does not parse and keeps the previous factor.
     */
    public void doSetFactor()
    {
        BScaleFactor bf = getScaleFactor();
        String fieldValue = factorField.getText();
        try
        {
            // Writes to the copy held in the scaleFactor property, not to the object passed to the
            // constructor.
            bf.setFactor(new Double(fieldValue));
        }
        catch(NumberFormatException e)
        {
            // input that is not a valid number leaves the factor unchanged
        }
    }

    private final void initFields()
    {
        // Starts with "1" in 10 columns. Only the one-argument constructor replaces this text,
        // adds key filtering and links the field.
        factorField = new BTextField("1", 10);
    }

    /**
     * Every key is consumed, and only the allowed characters are re-inserted through InsertText.
     */
    private class NumericTextValidator extends TextController
    {
        public void keyTyped(BKeyEvent e)
        {
            char c = e.getKeyChar();

            // Control and alt combinations return before the event is consumed.
            if (e.isControlDown() || e.isAltDown())
                //allow control and alt combinations
                return;

            e.consume();

            switch (c)
            {
                case '\b':
                case '\t':
                case '\u001b':
                case '\u007f':
                case '\n':
                    //these keys are generally good to pass on
                    return;

                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    //numbers are good
                    break;

                // Allows at most one decimal point in the whole text.
                case '.':
                    //turn on decimal point if not already on
                    int pointLoc = getEditor().getText().indexOf('.');
                    if (pointLoc >= 0)
                        return;
                    break;

                // A minus sign is accepted only while the field is empty, so "-1.5" can be typed
                // but a sign cannot be added in front of existing digits.
                case '-':
                    //turn on sign if first character
                    String text = getEditor().getText();
                    if (text.length() != 0)
                        return;
                    break;

                default:
                    return;
            }

            String outputString = String.valueOf(c);
            new InsertText(this.getEditor(), outputString).invoke();
        }

        private NumericTextValidator()
        {
        }
    }

    public BScaleFactorConfiguration()
    {
        initFields();
    }

    public BScaleFactorConfiguration(BScaleFactor inputBf)
    {
        initFields();

        String labelText = inputBf.getInputFieldName();
        double factor = inputBf.getFactor();

        //copy inputBf
        BScaleFactor bf = (BScaleFactor)inputBf.newCopy(true);
        setScaleFactor(bf);

        // A NaN factor shows the lexicon text instead of the number.
        if (Double.isNaN(factor))
        {
            //display the NaN string if the factor is NaN
            factorField.setText(lex.get(KEY_NAN_DISPLAY));
        }
        else
        {
            //display the factor otherwise
            factorField.setText(factor + "");
        }

        factorField.setController(new NumericTextValidator());

        BConstrainedPane cp = new BConstrainedPane(new BLabel(labelText));
        cp.setMinWidth(200);
        this.setLeft(cp);
        this.setRight(factorField);

        // Each text change marks the item modified and also runs setFactor.
        linkTo(factorField, BTextField.textModified, modified);
        linkTo(factorField, BTextField.textModified, setFactor);
    }

    private BTextField factorField;
}
