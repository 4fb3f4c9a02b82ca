/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A dialog that creates a new object of an entity class: a text field for each field except the
 * id and the excluded ones, preset values and fixed parameter values; Guardar stores it through
 * the class's controller and getSelectObject returns it (null when cancelled).
 */
package nescer.table.frm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Id;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nescer.system.DataBaseManager;

public class DataForm extends JDialog {

    private final Class dataClass;
    private final DataBaseManager dataBaseManager;
    private final Map<Field, JTextField> campos = new LinkedHashMap<>();
    private final Map<String, Integer> parametros = new HashMap<>();
    private Object selectObject;

    public DataForm(String titulo, Class dataClass, DataBaseManager dataBaseManager, String excluidos, int ancho) {
        super((java.awt.Frame) null, titulo, true);
        this.dataClass = dataClass;
        this.dataBaseManager = dataBaseManager;
        List<String> excluir = Arrays.asList(excluidos.split(","));
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        for (Field field : dataClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Id.class) && !excluir.contains(field.getName())) {
                JTextField texto = new JTextField(ancho / 10);
                campos.put(field, texto);
                panel.add(new JLabel(field.getName()));
                panel.add(texto);
            }
        }
        JButton guardar = new JButton("Guardar");
        guardar.addActionListener(e -> guardar());
        JButton cancelar = new JButton("Cancelar");
        cancelar.addActionListener(e -> dispose());
        JPanel botones = new JPanel();
        botones.add(guardar);
        botones.add(cancelar);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    public void setFieldValue(String campo, String valor) {
        for (Map.Entry<Field, JTextField> entry : campos.entrySet()) {
            if (entry.getKey().getName().equals(campo)) {
                entry.getValue().setText(valor);
            }
        }
    }

    public void setParameterField(String campo, int valor) {
        parametros.put(campo, valor);
    }

    private void guardar() {
        try {
            Object object = dataClass.getDeclaredConstructor().newInstance();
            for (Map.Entry<Field, JTextField> entry : campos.entrySet()) {
                String texto = entry.getValue().getText().trim();
                if (!texto.isEmpty()) {
                    asignar(object, entry.getKey(), texto);
                }
            }
            for (Map.Entry<String, Integer> entry : parametros.entrySet()) {
                asignar(object, dataClass.getDeclaredField(entry.getKey()), entry.getValue());
            }
            dataBaseManager.getJpaController(dataClass).create(object);
            selectObject = object;
            dispose();
        } catch (RuntimeException | ReflectiveOperationException ex) {
            JOptionPane.showMessageDialog(this, "No se pudo guardar: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sets the field's column value, converting text to the field's type.
     */
    private static void asignar(Object object, Field field, Object valor) throws IllegalAccessException {
        Class tipo = field.getType();
        String texto = valor.toString();
        Object dato = tipo == Integer.class || tipo == int.class ? Integer.valueOf(texto)
                : tipo == Double.class || tipo == double.class ? Double.valueOf(texto)
                : tipo == Long.class || tipo == long.class ? Long.valueOf(texto)
                : valor;
        field.setAccessible(true);
        field.set(object, dato);
    }

    public Object getSelectObject() {
        return selectObject;
    }
}
