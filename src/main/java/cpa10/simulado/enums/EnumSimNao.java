/*
 * Yes/no flag whose one-letter value is what gets stored, while toString gives the readable label.
 */
package cpa10.simulado.enums;

public enum EnumSimNao {
	SIM("S", "Sim"), 
	NAO("N", "Não"), ;

	private String descricao;
	private String valor;

	EnumSimNao(String valor, String descricao) {
		this.valor= valor;
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return this.descricao;
	}
	
	public String getValor() {
		return this.valor;
	}
}
