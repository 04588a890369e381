/*
 * Right-or-wrong answer outcome whose toString returns a one-letter code, not the constant name.
 */
package cpa10.simulado.enums;

public enum EnumTipoResposta {
	
	CERTQ("C"), 
	ERRADA("E"); 

	private String descricao;
	
	EnumTipoResposta(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}
}
